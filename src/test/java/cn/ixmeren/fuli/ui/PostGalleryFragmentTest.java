/*
 * Checks the favourites gallery opened from MainActivity's drawer, which lists the locally saved
 * posts. A post saved before the screen opens appears, and one saved while it is open is added
 * without further action. The test then finds the SyncService start among the recorded service
 * starts, runs it by hand and waits for the sync-complete tip on the gallery screen. tearDown logs
 * the test account out.
 */
package cn.ixmeren.fuli.ui;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.ixmeren.fuli.Accounts;
import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.TestSupport;
import cn.ixmeren.fuli.data.DataManager;
import cn.ixmeren.fuli.data.SyncService;
import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.ui.simple.SimpleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The favourites gallery, opened from the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class PostGalleryFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @After
    public void tearDown() throws Exception {
        Accounts.logOut();
    }

    /**
     * Builds a post for the test server's image with a fixed 240 by 320 size.
     */
    private static Post post(String id) {
        Post post = new Post();
        post.setFeedImageUrl(TestSupport.url() + "img/dbmeinv/" + id + ".png");
        post.setFeedImageWidth(240);
        post.setFeedImageHeight(320);
        return post;
    }

    @Test
    public void listsFavoursAndSyncs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Accounts.signUp(true);
        DataManager data = DataManager.getInstance(app);
        data.savePost(app, post("101"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer's favour-folder item starts a SimpleActivity that hosts PostGalleryFragment.
        main.getNavigationView().getMenu().performIdentifierAction(R.id.action_favor_folder, 0);
        SimpleActivity activity = Robolectric.buildActivity(SimpleActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.title_my_favor), activity.getToolbar().getTitle().toString());
        RecyclerView list = ((PostGalleryFragment) activity.getContentFragment()).getRecyclerView();
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        // Every change of the table reloads the list.
        data.savePost(app, post("102"));
        TestSupport.await(() -> list.getAdapter().getItemCount() == 2);

        // The sync is among the started services (the crash reporter's is one too).
        Intent sync;
        do {
            // getNextStartedService removes each entry it returns, so the loop scans the recorded
            // starts in order until it reaches the sync.
            sync = shadowOf(app).getNextStartedService();
        } while (!SyncService.class.getName().equals(sync.getComponent().getClassName()));
        // Robolectric only records started services, so the IntentService is built and its intent
        // handled here directly.
        Robolectric.buildIntentService(SyncService.class, sync).create().handleIntent();
        TestSupport.await(() -> TestSupport.shows(activity.getWindow().getDecorView(),
                app.getString(R.string.tips_sync_complete)));
    }
}
