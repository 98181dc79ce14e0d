package cn.ixmeren.fuli.data;

import android.app.Application;

import cn.ixmeren.fuli.Accounts;
import cn.ixmeren.fuli.TestSupport;
import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.data.model.SimpleData;
import cn.ixmeren.fuli.data.model.User;
import cn.ixmeren.fuli.data.remote.LeanCloudService;
import cn.ixmeren.fuli.util.LauncherUtil;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The favour sync both ways, and the rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {
    private Application mApp;
    private DataManager mData;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        mApp = RuntimeEnvironment.getApplication();
        mData = DataManager.getInstance(mApp);
    }

    @After
    public void tearDown() throws Exception {
        Accounts.logOut();
    }

    /**
     * The picture URL is the only thing that tells posts apart here; action (1 for an unfavoured
     * post in these tests), action time and favour id are what the sync compares.
     */
    private static Post post(String name, int action, long time, String favorId) {
        Post post = new Post();
        post.setFeedImageUrl("http://favours.test/" + name + ".png");
        post.setAction(action);
        post.setActionTime(time);
        post.setFavorId(favorId);
        return post;
    }

    private static List<String> names(List<Post> posts) {
        List<String> names = new ArrayList<>();
        for (Post post : posts) {
            names.add(post.getFeedImageUrl().replaceAll(".*/|\\.png", ""));
        }
        return names;
    }

    private Map<String, Post> byName(List<Post> posts) {
        Map<String, Post> map = new HashMap<>();
        for (Post post : posts) {
            // A later post with the same name replaces an earlier one in the map.
            map.put(names(Arrays.asList(post)).get(0), post);
        }
        return map;
    }

    /**
     * Builds an answer shaped like a successful upload: a success map holding the object id, in
     * the form objectId reads back.
     */
    private static SimpleData saved(String objectId) {
        LinkedTreeMap<String, String> success = new LinkedTreeMap<>();
        success.put("objectId", objectId);
        SimpleData data = new SimpleData();
        data.put("success", success);
        return data;
    }

    private static String objectId(SimpleData result) {
        return ((Map<?, ?>) result.get("success")).get("objectId").toString();
    }

    @Test
    public void syncTakesTheNewerSideEachWay() throws Exception {
        Accounts.signUp(true);
        User user = UserManager.getInstance().getUser();
        LeanCloudService cloud = LeanCloudService.getInstance();
        // On the server: a (not here), b (unfavoured after it was favoured here), d (older).
        List<Post> server = Arrays.asList(post("a", 0, 200, null), post("b", 1, 300, null), post("d", 0, 100, null));
        // Object ids come back in upload order, so ids.get(1) belongs to b and ids.get(2) belongs
        // to d.
        List<SimpleData> ids = cloud.postFavors(server, user).toBlocking().single();
        mData.syncSavePost(mApp, post("b", 0, 100, objectId(ids.get(1))));
        // c has an empty favour id, so it exists only locally and should be uploaded.
        mData.syncSavePost(mApp, post("c", 0, 100, ""));
        String dId = objectId(ids.get(2));
        // d is unfavoured locally at time 500, newer than the server's 100, so the server should
        // take the local state.
        mData.syncSavePost(mApp, post("d", 1, 500, dId));

        // startSync only starts the service; its intent is taken from the shadow application and
        // handled directly, so the sync runs on the test thread.
        LauncherUtil.startSync(mApp);
        Robolectric.buildIntentService(SyncService.class, shadowOf(mApp).getNextStartedService())
                .create().handleIntent();

        Map<String, Post> local = byName(mData.getLocalAllFavorFeeds().toBlocking().single());
        Map<String, Post> remote = byName(cloud.getFavors(user).toBlocking().single());
        // a came from the server and now exists locally, favoured and with the server's object id;
        // b's unfavour at 300 beats the local 100.
        assertEquals(0, local.get("a").getAction());
        assertEquals(remote.get("a").getFavorId(), local.get("a").getFavorId());
        assertEquals(1, local.get("b").getAction());
        // c was uploaded and its new object id written back locally; d kept its id while the
        // server took its newer action and time.
        assertEquals(0, remote.get("c").getAction());
        assertEquals(remote.get("c").getFavorId(), local.get("c").getFavorId());
        assertEquals(1, remote.get("d").getAction());
        assertEquals(500, remote.get("d").getActionTime());
        assertEquals(dId, local.get("d").getFavorId());
    }

    @Test
    public void findRulesPickTheNewerSide() {
        SyncService service = new SyncService();
        List<Post> server = Arrays.asList(post("newer", 0, 200, "o1"), post("same", 0, 100, "o2"),
                post("noId", 0, 50, "o3"), post("new", 0, 10, "o4"), post("gone", 1, 10, "o5"));
        List<Post> local = Arrays.asList(post("newer", 0, 100, "o1"), post("same", 0, 100, "o2"),
                post("noId", 0, 100, ""));
        // The server side is taken for newer (200 beats 100), for noId (the local copy has no id)
        // and for new (absent locally); same ties at 100, and gone is unfavoured and absent
        // locally, so neither is taken.
        assertEquals(Arrays.asList("newer", "noId", "new"), names(service.findSyncToLocalFavor(
                Observable.just(server), Observable.just(local)).toBlocking().single()));

        server = Arrays.asList(post("newer", 0, 100, "o1"), post("older", 0, 100, "o2"), post("noId", 0, 100, "o3"));
        local = Arrays.asList(post("newer", 1, 200, "o1"), post("older", 0, 50, "o2"), post("noId", 0, 100, ""),
                post("new", 0, 10, ""), post("gone", 1, 10, ""));
        // Only newer (local 200 beats 100) and new (favoured with no id) go to the server; older
        // loses at 50, and noId and the unfavoured gone are not sent.
        assertEquals(Arrays.asList("newer", "new"), names(service.findSyncToServiceFavor(
                Observable.just(server), Observable.just(local)).toBlocking().single()));
    }

    @Test
    public void updateDbWritesObjectIdsBackUnlessSizesDiffer() {
        SyncService service = new SyncService();
        // The service is built with new and never created, so its dataManager field is set
        // directly.
        service.dataManager = mData;
        Post a = post("a", 0, 1, "");
        // syncSavePost's result is stored on the post as its database id, tying the post to the
        // row that UpdateDb writes to.
        a.setDbId(mData.syncSavePost(mApp, a));
        Post b = post("b", 0, 1, "");
        b.setDbId(mData.syncSavePost(mApp, b));
        // b's upload failed: it has no "success".
        service.UpdateDb(Observable.just(Arrays.asList(saved("idA"), new SimpleData())),
                Observable.just(Arrays.asList(a, b))).toBlocking().single();

        // One result against two posts: the sizes differ, so the stream reports an error and
        // nothing from this call is written.
        TestSubscriber<Void> mismatch = new TestSubscriber<>();
        service.UpdateDb(Observable.just(Arrays.asList(saved("idB"))), Observable.just(Arrays.asList(b, a)))
                .subscribe(mismatch);
        assertEquals(1, mismatch.getOnErrorEvents().size());

        Map<String, Post> local = byName(mData.getLocalAllFavorFeeds().toBlocking().single());
        // a got idA from the first call; b keeps its empty id, because its answer had no success
        // entry and the second call wrote nothing.
        assertEquals("idA", local.get("a").getFavorId());
        assertEquals("", local.get("b").getFavorId());
    }
}
