/*
 * Acts as one lazily created shared entry point for the remote image feeds, the local post
 * database and the LeanCloud-backed account, comment and favor features. Remote feeds arrive as Rx
 * Observables of response bodies or result objects and are parsed into lists of Post by each
 * service's Parser helper, with parse failures delivered as error emissions. Every local write
 * through DatabaseHelper then posts a PostTableChangeEvent on the default EventBus. Account
 * features chain through checkLogin and verifiedEmail, so comment and favor uploads run only for a
 * logged-in user whose email is verified.
 */
package cn.ixmeren.fuli.data;

import android.content.Context;
import android.text.TextUtils;

import cn.ixmeren.fuli.AppConfig;
import cn.ixmeren.fuli.data.local.DatabaseHelper;
import cn.ixmeren.fuli.data.local.DbOpenHelper;
import cn.ixmeren.fuli.data.model.Comment;
import cn.ixmeren.fuli.data.model.GankResult;
import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.data.model.SimpleData;
import cn.ixmeren.fuli.data.remote.DbMeinvService;
import cn.ixmeren.fuli.data.remote.FirService;
import cn.ixmeren.fuli.data.remote.GankService;
import cn.ixmeren.fuli.data.remote.LeanCloudService;
import cn.ixmeren.fuli.data.remote.MeizituService;
import cn.ixmeren.fuli.ui.event.LoginEvent;
import cn.ixmeren.fuli.ui.event.PostTableChangeEvent;

import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.exceptions.Exceptions;

public class DataManager {


    /**
     * Shared instance, created on the first getInstance call and kept for the life of the process.
     */
    private static DataManager sInstance;

    private final DatabaseHelper                mDatabaseHelper;
    private final GankService                   mGankService;
    private final MeizituService                mMeizituService;
    private final FirService                    mFirService;
    private final LeanCloudService              mLeanCloudService;
    private final DbMeinvService                mDbMeinvService;
    private final UserManager                   mUserManager         = UserManager.getInstance();

    /**
     * The context is used only when the instance is first built; later calls return the existing
     * instance and ignore their argument.
     */
    public static DataManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DataManager(context);
        }
        return sInstance;
    }

    /**
     * Builds the database helper and one client per remote service; LeanCloudService and
     * UserManager come from their own shared instances rather than new objects.
     */
    private DataManager(Context context) {
        DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
        mDatabaseHelper = new DatabaseHelper(dbOpenHelper);

        // Services
        mGankService = GankService.Creator.newGankService();
        mMeizituService = MeizituService.Creator.newMeizituService();
        mFirService = FirService.Creator.newFirService();
        mLeanCloudService = LeanCloudService.getInstance();
        mDbMeinvService = DbMeinvService.Creator.newDbMeinvService();
    }


    /**
     * Fir 数据源
     */
    public Observable<SimpleData> checkForUpdate() {
        return mFirService.checkForUpdate();
    }

    /**
     * dbMeinv 数据源
     */
    public Collection<String> getDbMeinvCategoryTitles(Context context) {
        // Titles come from local data, not the network; Arrays.asList returns a fixed-size view
        // over the array, so callers cannot add to or remove from it.
        String[] titles = DbMeinvService.Local.getCategoryTitles(context);
        return Arrays.asList(titles);
    }

    public Collection<Integer> getDbMeinvCategoryIds(Context context) {
        Integer[] cids = DbMeinvService.Local.getCategoryIds(context);
        return Arrays.asList(cids);
    }

    /**
     * The whole body is read into a string before parsing; an IOException from reading or any
     * parser exception is returned as an error emission instead of being thrown out of flatMap.
     */
    public Observable<List<Post>> getDbMeinvRankFeeds(int page, String f1, String f2) {
        return mDbMeinvService.getRank(page)
                .flatMap(resp -> {
                    try {
                        String html = resp.string();
                        List<Post> posts = DbMeinvService.Parser.mainToPosts(html);
                        return Observable.just(posts);

                    } catch (Exception e) {
                        return Observable.error(e);
                    }
                });
    }

    public Observable<List<Post>> getDbMeinvFeeds(int cid, int page, String f1, String f2) {
        return mDbMeinvService.getMeizi(cid, page)
                .flatMap(resp -> {
                    try {
                        String result = resp.string();
                        List<Post> posts = DbMeinvService.Parser.mainToPosts(result);
                        return Observable.just(posts);

                    } catch (Exception e) {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * Meizitu 数据源
     */
    public Collection<String> getMeizituCategoryTitles(Context context) {
        String[] titles = MeizituService.Local.getCategoryTitles(context);
        return Arrays.asList(titles);
    }

    public Collection<String> getMeizituCategoryIds(Context context) {
        String[] ids = MeizituService.Local.getCategoryIds(context);
        return Arrays.asList(ids);
    }

    /**
     * Picks one of four endpoints: an empty or null cid means no category, and a page of 1 or less
     * uses the non-paginated call. For example, cid "" with page 3 calls getMeiziPaginate(3),
     * while cid "x" with page 1 calls getMeizi("x").
     */
    public Observable<List<Post>> getMeizituFeeds(String cid, int page) {
        Observable<ResponseBody> responseBodyObservable;
        if (TextUtils.isEmpty(cid)) {
            if (page > 1) {
                responseBodyObservable = mMeizituService.getMeiziPaginate(page);
            } else {
                responseBodyObservable = mMeizituService.getMeizi();
            }
        } else {
            if (page > 1) {
                responseBodyObservable = mMeizituService.getMeiziPaginate(cid, page);
            } else {
                responseBodyObservable = mMeizituService.getMeizi(cid);
            }
        }

        // Only IOException is caught here, so it is the case turned into an explicit error
        // emission.
        return responseBodyObservable.flatMap((result) -> {
            try {
                String json = result.string();
                List<Post> posts = MeizituService.Parser.mainToPosts(json);
                return Observable.just(posts);

            } catch (IOException e) {
                return Observable.error(e);
            }
        });
    }

    /**
     * Fetches the group once to read its page count, then emits page indices 1 to count. Each page
     * is requested and parsed into one Post, and toList gathers the results. With a count of 3 it
     * requests pages 1, 2 and 3 and emits a list of three posts. With a count of 0 it emits an
     * empty list.
     */
    public Observable<List<Post>> getMeizituGroupFeeds(String cid) {
        return mMeizituService.getMeiziGroup(cid)
                .concatMap(resp -> {
                    try {
                        String html = resp.string();
                        int count = MeizituService.Parser.getMeizituGroupCount(html);
                        List<Integer> indexList = new ArrayList<>();
                        for (int i = 0; i < count; i ++) {
                            indexList.add(i + 1);
                        }
                        return Observable.from(indexList);

                    } catch (Exception e) {
                        // Exceptions.propagate wraps checked exceptions in a RuntimeException so
                        // the lambda can throw them, and the error reaches the subscriber.
                        throw Exceptions.propagate(e);
                    }
                })
                .concatMap((index) -> mMeizituService.getMeiziGroupPaginate(cid, index)
                            .map(resp -> {
                                        try {
                                            String html = resp.string();
                                            return MeizituService.Parser.detailToPost(html);
                                        } catch (Exception e) {
                                            throw Exceptions.propagate(e);
                                        }
                                    }
                                )
                )
                .toList();
    }

    /**
     * Gank 数据源
     */

    public Observable<List<Post>> getGankFeeds(int page) {
        return mGankService.getFuLis(page)
                .concatMap((gankResult -> {
                    // A null result or one that does not report success becomes a ClientException
                    // error rather than an empty list.
                    if (gankResult != null && gankResult.isSuccess()) {
                        List<SimpleData> datas = gankResult.getData();
                        List<Post> result = GankService.Parser.dataToPosts(datas);
                        return Observable.just(result);

                    } else {
                        return Observable.error(new ClientException("Result is not correct"));
                    }
                }));
    }

    public Observable<String> getGankLatestFeed() {
        Calendar cl = Calendar.getInstance();
        int year = cl.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January reads as 0 and is sent as 1.
        int month = cl.get(Calendar.MONTH)+1;
        int day = cl.get(Calendar.DAY_OF_MONTH);
        return mGankService.getDayFuLi(year, month, day)
                .flatMap((result) -> {
                    try {
                        if (result.isSuccess()) {
                            SimpleData retrievedData = result.getData();
                            if (retrievedData.size() > 0) {
                                Object dateData = retrievedData.get("福利");
                                if (dateData != null) {
                                    ArrayList<Map<String, Object>> dateList = (ArrayList<Map<String, Object>>) dateData;
                                    if (dateList.size() > 0) {
                                        String url = (String) dateList.get(0).get("url");
                                        return Observable.just(url);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        return Observable.error(new ClientException(ClientException.ErrorCode.PARSE_ERROR));
                    }
                    // Reached when any level is missing or empty, or the result is not a success.
                    // The stream then completes without emitting a URL, so subscribers must handle
                    // the no-item case.
                    return Observable.empty();
                });


    }

    /**
     * 本地数据库
     */
    public long savePost(Context context, Post post) {
        // The event is posted only after the write returns, so listeners that reload see the new
        // row.
        long dbId = mDatabaseHelper.savePost(post);
        EventBus.getDefault().post(new PostTableChangeEvent());
        return dbId;
    }

    /**
     * Same event pattern as savePost, but the write goes through DatabaseHelper.syncSavePost.
     */
    public long syncSavePost(Context context, Post post) {
        long dbId = mDatabaseHelper.syncSavePost(post);
        EventBus.getDefault().post(new PostTableChangeEvent());
        return dbId;
    }

    /**
     * Returns the number of rows deleted for the given database id. The change event is posted
     * even when that number is 0.
     */
    public int deleteFeed(Context context, long dbId) {
        int delRow = mDatabaseHelper.deletePost(dbId);
        EventBus.getDefault().post(new PostTableChangeEvent());
        return delRow;
    }

    public int syncDeleteFeed(Context context, Post post) {
        int delRow = mDatabaseHelper.syncDeletePost(post);
        EventBus.getDefault().post(new PostTableChangeEvent());
        return delRow;
    }

    public Observable<Post> getLocalPost(String url) {
        return mDatabaseHelper.getPost(url);
    }

    /**
     * The two favor queries differ only in the boolean passed to getFavorPosts.
     */
    public Observable<List<Post>> getLocalFavorFeeds() {
        return mDatabaseHelper.getFavorPosts(true);
    }

    public Observable<List<Post>> getLocalAllFavorFeeds() {
        return mDatabaseHelper.getFavorPosts(false);
    }

    /**
     * Stores the object id for the row with dbId and returns the count of updated rows.
     */
    public int updatePostObjId(long dbId, String objId) {
        int rows = mDatabaseHelper.updatePostObjId(dbId, objId);
        EventBus.getDefault().post(new PostTableChangeEvent());
        return rows;
    }

    public int resetFavorData() {
        int rows = mDatabaseHelper.resetFavorData();
        EventBus.getDefault().post(new PostTableChangeEvent());
        return rows;
    }

    /**
     * LeanCloud Backgroud Service
     */

    public Observable<Void> login(String userName, String pwd) {
        // After a successful login, the favor data is reset before LoginEvent is posted, so
        // LoginEvent listeners see the reset table. resetFavorData posts its own
        // PostTableChangeEvent first.
        return mUserManager.login(userName, pwd)
                .doOnNext((v) -> {
                    resetFavorData();
                    // send login event
                    EventBus.getDefault().post(new LoginEvent());

                });
    }

    /**
     * Uses UserManager.signUp but then follows the same reset-then-LoginEvent sequence as login.
     */
    public Observable<Void> signIn(String userName, String pwd, String email) {
        return mUserManager.signUp(userName, pwd, email)
                .doOnNext((v) -> {
                    resetFavorData();
                    // send login event
                    EventBus.getDefault().post(new LoginEvent());

                });
    }

    public String getUserName() {
        return mUserManager.getUserName();
    }

    /**
     * Emits null as the single Void item, so downstream flatMap steps run once when the user is
     * logged in.
     */
    public Observable<Void> checkLogin() {
        if (!mUserManager.isLogin()) {
            return Observable.error(new ClientException(ClientException.ErrorCode.USER_NOT_LOGIN));
        } else {
            return Observable.just(null);
        }
    }
    /**
     * The login check runs first; if it errors, flatMap never calls isEmailVerified. A false
     * verification result becomes EMAIL_NOT_VERIFIED.
     */
    public Observable<Void> verifiedEmail() {
        return checkLogin()
                .flatMap((v) -> mUserManager.isEmailVerified())
                .flatMap((verified) -> {
                    if (!verified) {
                        return Observable.error(new ClientException(ClientException.ErrorCode.EMAIL_NOT_VERIFIED));
                    } else {
                        return Observable.just(null);
                    }
                });
    }

    public Observable<Void> resetPassword(String email) {
        return mUserManager.resetPassword(email);
    }

    /**
     * The user is read inside the lambda, so it is taken at the moment verification succeeds, not
     * when postComment is called.
     */
    public Observable<Comment> postComment(String subjectId, String content) {
        return verifiedEmail()
                .flatMap((v) -> mLeanCloudService.postComment(subjectId, mUserManager.getUser(), content));
    }

    /**
     * Not gated by login or verification; currentLen is passed straight to the service.
     */
    public Observable<List<Comment>> getComments(String subjectId, int currentLen) {
        return mLeanCloudService.getComments(subjectId, currentLen);
    }

    /**
     * Like postFavor and postFavors, this runs only after verifiedEmail emits, and it uses the
     * current user at that moment.
     */
    public Observable<List<Post>> getServiceFavorFeeds() {
        return verifiedEmail()
                .flatMap((v) -> mLeanCloudService.getFavors(mUserManager.getUser()));
    }

    public Observable<Post> postFavor(Post post) {
        return verifiedEmail()
                .flatMap((v) -> mLeanCloudService.postFavor(post, mUserManager.getUser()));
    }

    public Observable<List<SimpleData>> postFavors(List<Post> posts) {
        return verifiedEmail()
                .flatMap((v) -> mLeanCloudService.postFavors(posts, mUserManager.getUser()));
    }

    /**
     * The online config string is parsed with a fresh Gson into SimpleData; malformed JSON comes
     * back as an error emission.
     */
    public Observable<SimpleData> getAnnouncement(Context context, String key) {
        return AppConfig.ThirdParty.getOnlineConfig(context, key)
                .flatMap((result) -> {
                    try {
                        SimpleData data = new GsonBuilder().create().fromJson(result, SimpleData.class);
                        return Observable.just(data);

                    } catch (Exception e) {
                        return Observable.error(e);
                    }

                });
    }

}
