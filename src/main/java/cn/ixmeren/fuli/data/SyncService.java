/*
 * Runs a two-way sync of favourite posts between the server and the local database on the
 * IntentService worker thread. Each list from the server fetch is zipped with the local
 * favourites, first to pick server entries to apply locally (inserted or deleted according to
 * their action), then to pick local entries to upload. Entries are matched by feed image URL, and
 * the later action time wins. After an upload, the object ids in the replies are written back to
 * the local rows by list position. A SyncCompleteEvent is posted on the EventBus from onCompleted
 * of the server fetch, so a failed fetch posts none.
 */
package cn.ixmeren.fuli.data;

import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.text.TextUtils;

import cn.ixmeren.fuli.AppConfig;
import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.data.model.SimpleData;
import cn.ixmeren.fuli.ui.event.SyncCompleteEvent;

import com.google.gson.internal.LinkedTreeMap;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func2;

import timber.log.Timber;

public class SyncService extends IntentService {
    /**
     * Set at the start of each onHandleIntent and read by the nested callbacks and by UpdateDb, so
     * UpdateDb relies on a sync having begun.
     */
    DataManager dataManager;

    public SyncService() {
        super("SyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Timber.v("开始同步");
        dataManager = DataManager.getInstance(this);
        // Each server list emitted here drives both directions of the sync; the outer error
        // handler only prints the trace.
        Subscription subscription = dataManager.getServiceFavorFeeds()
                .subscribe(new Subscriber<List<Post>>() {
                               @Override
                               public void onCompleted() {
                                   Timber.i("完成所有的同步");
                                   EventBus.getDefault().post(new SyncCompleteEvent());
                               }

                               @Override
                               public void onError(Throwable e) {
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(List<Post> servicePosts) {
                                   // Wrapping the server list in just lets it be zipped with the
                                   // local query; both direction helpers receive these same two
                                   // observables.
                                   Observable<List<Post>> serviceFavorOb = Observable.just(servicePosts);
                                   Observable<List<Post>> localFavorOb = dataManager.getLocalAllFavorFeeds();

                                   // Flatten the picked posts into single items; a null or empty
                                   // pick yields nothing, so toList later emits an empty list and
                                   // the chain simply completes.
                                   Subscription sub1 = findSyncToLocalFavor(serviceFavorOb, localFavorOb)
                                           .concatMap(posts -> {
                                               if (posts == null || posts.isEmpty()) {
                                                   return Observable.empty();
                                               }
                                               return Observable.from(posts);
                                           })
                                           .flatMap(post -> {
                                               // Each post is applied according to its action; a
                                               // database result of zero or less becomes an error
                                               // that ends the server-to-local pass through
                                               // onError. Posts with any other action are skipped.
                                               switch (post.getAction()) {
                                                   case Post.ACTION_INSERT:
                                                       // getService() supplies the service as context
                                                       // because this inside a lambda within the anonymous
                                                       // subscriber refers to the subscriber.
                                                       long dbRes = dataManager.syncSavePost(getService(), post);
                                                       Timber.d("Insert feed %s", post.getFeedImageUrl());
                                                       if (dbRes <= 0) {
                                                           return Observable.error(new ClientException("Failed to insert " + post.getFeedImageUrl()));
                                                       }
                                                       break;
                                                   case Post.ACTION_DELETE:
                                                       long delRes = dataManager.syncDeleteFeed(getService(), post);
                                                       Timber.d("Delete feed %s", post.getFeedImageUrl());
                                                       if (delRes <= 0) {
                                                           return Observable.error(new ClientException("Failed to delete " + post.getFeedImageUrl()));
                                                       }
                                                       break;
                                               }
                                               // Successful operations emit nothing; the stream
                                               // only signals completion or error.
                                               return Observable.empty();
                                           })
                                           .toList()
                                           .subscribe(new Subscriber<List<Object>>() {
                                               @Override
                                               public void onCompleted() {
                                                   Timber.i("完成服务器到本地的同步");
                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   e.printStackTrace();
                                                   // Failures of the server-to-local pass are both
                                                   // printed and reported through
                                                   // AppConfig.ThirdParty.markException.
                                                   AppConfig.ThirdParty.markException(e);
                                               }

                                               @Override
                                               public void onNext(List<Object> objects) {

                                               }
                                           });
                                   sub1.unsubscribe();

                                   // The upload pass is subscribed after the local pass and zips
                                   // the same two observables again.
                                   Subscription sub2 = findSyncToServiceFavor(serviceFavorOb, localFavorOb).subscribe(
                                           new Subscriber<List<Post>>() {
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   e.printStackTrace();
                                               }

                                               @Override
                                               public void onNext(List<Post> findPosts) {
                                                   // The picked posts are wrapped once and used twice,
                                                   // as the upload payload and as the list UpdateDb
                                                   // pairs with the server replies, so both sides hold
                                                   // the same posts in the same order.
                                                   Observable<List<Post>> syncToServicePostsOb = Observable.just(findPosts);
                                                   Observable<List<SimpleData>> syncToServiceOb = syncToServicePostsOb.concatMap(posts -> {
                                                       // With nothing to upload, postFavors is not called,
                                                       // the upload observable is empty and the zip in
                                                       // UpdateDb emits nothing.
                                                       if (posts == null || posts.isEmpty()) {
                                                           return Observable.empty();
                                                       }
                                                       return dataManager.postFavors(posts);
                                                   });

                                                   // A reply count that differs from the post count
                                                   // throws before any row is updated, so it reaches
                                                   // onError below with no object id written.
                                                   Subscription sub3 = UpdateDb(syncToServiceOb,
                                                           syncToServicePostsOb)
                                                           .subscribe(new Subscriber<Void>() {
                                                               @Override
                                                               public void onCompleted() {
                                                                   Timber.i("完成本地到服务器的同步");
                                                               }

                                                               @Override
                                                               public void onError(Throwable e) {
                                                                   e.printStackTrace();
                                                                   AppConfig.ThirdParty.markException(e);
                                                               }

                                                               @Override
                                                               public void onNext(Void aVoid) {

                                                               }
                                                           });
                                                   sub3.unsubscribe();
                                               }
                                           }
                                   );
                                   sub2.unsubscribe();
                               }
                           }
                );
        subscription.unsubscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.v("Sync service is destroy");
    }

    public Service getService() {
        // Gives callbacks and lambdas inside anonymous subscribers a way to reach the service as a
        // Context, since this there means the subscriber.
        return this;
    }

    /**
     * 返回需要同步到本地的数据
     */
    final Observable<List<Post>> findSyncToLocalFavor(Observable<List<Post>> serviceFavorOb, Observable<List<Post>> localFavorOb) {
        // Zip pairs the first server list with the first local list and returns the server posts
        // to apply locally. Example: server post A at action time 200 against local A at 100 is
        // picked; against local A at 300 it is picked only if the local favour id is empty; server
        // post B with no local match is picked only when its action is insert.
        return Observable.zip(serviceFavorOb, localFavorOb, (serviceFavor, localFavor) -> {
            ArrayList<Post> needSyncFavor = new ArrayList<>();
            for (Post service : serviceFavor) {
                boolean isFind = false;
                for (Post local : localFavor) {
                    // TextUtils.equals treats two null URLs as equal, so posts lacking a URL match
                    // one another.
                    if (!TextUtils.equals(service.getFeedImageUrl(), local.getFeedImageUrl())) {
                        continue;
                    }
                    isFind = true;
                    // An empty local favour id forces the server copy even when the local action
                    // is newer.
                    if (service.getActionTime() > local.getActionTime()
                            || TextUtils.isEmpty(local.getFavorId())) {
                        needSyncFavor.add(service);
                    }
                    // Only the first local post with the same URL is compared; later duplicates
                    // are ignored.
                    break;
                }
                if (!isFind && service.getAction() == Post.ACTION_INSERT) {
                    //服务器有, 本地没记录的才添加
                    needSyncFavor.add(service);
                }
            }
            return needSyncFavor;
        });
    }

    /**
     * 返回需要同步到服务器的数据
     */
    final Observable<List<Post>> findSyncToServiceFavor(Observable<List<Post>> serviceFavorOb, Observable<List<Post>> localFavorOb) {
        // Mirrors the local pick without the favour id check: a local post is chosen when strictly
        // newer than the server post with the same URL, or when the server has none and its action
        // is insert. Equal action times are left alone in both directions.
        return Observable.zip(serviceFavorOb, localFavorOb, (serviceFavor, localFavor) -> {
            ArrayList<Post> needSyncFavor = new ArrayList<>();
            for (Post local : localFavor) {
                boolean isFind = false;
                for (Post service : serviceFavor) {
                    if (!TextUtils.equals(service.getFeedImageUrl(), local.getFeedImageUrl())) {
                        continue;
                    }
                    isFind = true;
                    if (local.getActionTime() > service.getActionTime()) {
                        needSyncFavor.add(local);
                    }
                    break;
                }
                if (!isFind && local.getAction() == Post.ACTION_INSERT) {
                    //本地有, 服务器没记录的才添加
                    needSyncFavor.add(local);
                }
            }
            return needSyncFavor;
        });
    }

    /**
     * 上传成功后要回写ObjId
     */
    final Observable<Void> UpdateDb(Observable<List<SimpleData>> resultOb, Observable<List<Post>> localFavorOb) {
        // Pairs upload replies with uploaded posts by index, so postFavors must return one reply
        // per post in the same order; a length mismatch throws before any row is touched.
        return Observable.zip(resultOb, localFavorOb, new Func2<List<SimpleData>, List<Post>, Void>() {
            @Override
            public Void call(List<SimpleData> simpleDatas, List<Post> posts) {
                if (simpleDatas.size() != posts.size()) {
                    throw new RuntimeException("服务器回传的数据大小和上传的数据大小不一致");
                }
                int size = simpleDatas.size();
                for (int i = 0; i < size; i++) {
                    SimpleData data = simpleDatas.get(i);
                    Post post = posts.get(i);

                    // Each reply's success entry is a nested map as Gson builds it, a
                    // LinkedTreeMap; its objectId is stored against the post's database id, and a
                    // reply without it only logs a warning and leaves the row unchanged.
                    LinkedTreeMap<String, String> successMap = (LinkedTreeMap<String, String>) data.get("success");
                    if (successMap != null) {
                        Timber.i("更新ObjId: %s", post.getFeedImageUrl());
                        String objId = successMap.get("objectId");
                        dataManager.updatePostObjId(post.getDbId(), objId);
                    } else {
                        Timber.w("这条数据上传失败: %s", post.getFeedImageUrl());
                    }
                }
                // Nothing useful is returned; the zip exists to run this write-back once per reply
                // list.
                return null;
            }
        });
    }
}
