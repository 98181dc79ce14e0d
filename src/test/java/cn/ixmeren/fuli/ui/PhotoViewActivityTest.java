/*
 * Checks the photo viewer that a tap on a Gank list row opens, and holds helpers that other screen
 * tests reuse. tapGankItem opens MainActivity on the Gank page, steps the main looper until the
 * row exists, taps it and returns the recorded intent. The viewer is then built from that intent,
 * so its pager starts at the tapped row. assertSaved and assertShared check the results of the
 * save and share menu items, and awaitStarted waits for a start to be recorded. The tests cover
 * favour state following the current page, and saving with and without storage permission.
 */
package cn.ixmeren.fuli.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import cn.ixmeren.fuli.AppConfig;
import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.TestSupport;
import cn.ixmeren.fuli.data.DataManager;
import cn.ixmeren.fuli.data.model.Post;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo viewer as a tap on a list item opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        mApp = RuntimeEnvironment.getApplication();
    }

    /**
     * Opens the Gank page as the app starts it, waits for its items and taps one.
     */
    static Intent tapGankItem(int position) throws Exception {
        // Opens MainActivity on the Gank page as the launcher would, through EXTRA_INDEX.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_INDEX, MainActivity.PAGE_GANK);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.lib_recycler_view);
        TestSupport.await(() -> {
            // Each poll advances the main looper by 50 ms so posted and delayed UI work runs; rows
            // exist only once the list has laid them out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // More children than the position means the row to tap is on screen; position 1 needs
            // at least 2 rows.
            return list.getChildCount() > position;
        });
        list.getChildAt(position).performClick();
        // The tap only records the start; callers replay this intent to build the viewer.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * getNextStartedActivity removes the entry it returns, so the lambda stores the intent from
     * the same call that saw it non-null; the one-element array lets it write that value.
     */
    static Intent awaitStarted(Application app) throws Exception {
        Intent[] started = new Intent[1];
        TestSupport.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * The shared picture sits in a file of its own, offered to a chooser.
     */
    static void assertShared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A non-zero length shows the picture was written to the file the stream URI points to.
        assertTrue(new File(stream.getPath()).length() > 0);
    }

    /**
     * The success toast names a written file in Pictures/fulimanman.
     */
    static void assertSaved(Application app) {
        File dir = AppConfig.Storage.getDirPictures();
        // Resolved once per run, so the folder may sit in an earlier test's storage.
        assertEquals(Environment.DIRECTORY_PICTURES, dir.getParentFile().getName());
        assertEquals("fulimanman", dir.getName());
        String toast = ShadowToast.getTextOfLatestToast();
        boolean found = false;
        // Any file counts if it has content and its path is the one the toast names; other files
        // from earlier saves may also be in the folder.
        for (File file : dir.listFiles()) {
            found |= file.length() > 0
                    && toast.equals(app.getString(R.string.tips_bitmap_save_success, file.getPath()));
        }
        assertTrue(toast, found);
    }

    private Post local(String url) {
        return DataManager.getInstance(mApp).getLocalPost(url).toBlocking().first();
    }

    @Test
    public void pagesFromTheTappedItemAndFavourFollowsTheMenu() throws Exception {
        // Tapping row 1 makes the viewer open on pager page 1, with every post of the list as a
        // page.
        Intent intent = tapGankItem(1);
        assertEquals(PhotoViewActivity.class.getName(), intent.getComponent().getClassName());
        PhotoViewActivity activity = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        ArrayList<Post> posts = intent.getParcelableArrayListExtra(PhotoViewActivity.EXTRA_POSTS);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // More than two posts ensures page 2 exists for the page switch below.
        assertTrue(posts.size() > 2);
        assertEquals(posts.size(), pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        Menu menu = activity.getToolbar().getMenu();
        String url = posts.get(1).getFeedImageUrl();
        // Favour acts on the current page, here posts[1].
        menu.performIdentifierAction(R.id.action_favor, 0);
        assertEquals(mApp.getString(R.string.tips_post_keep_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, local(url).getAction());
        assertFalse(menu.findItem(R.id.action_favor).isVisible());
        assertTrue(menu.findItem(R.id.action_unfavor).isVisible());

        // The next page is not kept: the menu follows the page.
        pager.setCurrentItem(2);
        // Switching pages updates the menu at once, with no wait.
        assertTrue(menu.findItem(R.id.action_favor).isVisible());
        pager.setCurrentItem(1);
        assertTrue(menu.findItem(R.id.action_unfavor).isVisible());

        menu.performIdentifierAction(R.id.action_unfavor, 0);
        assertEquals(mApp.getString(R.string.tips_post_delete_success), ShadowToast.getTextOfLatestToast());
        // Unfavour keeps the row but sets its action to 1.
        assertEquals(1, local(url).getAction());
        assertTrue(menu.findItem(R.id.action_favor).isVisible());
        assertFalse(menu.findItem(R.id.action_unfavor).isVisible());
    }

    @Test
    public void savesOnlyWithTheStoragePermissionAndShares() throws Exception {
        // Row 0 is tapped here; any row serves for save and share.
        PhotoViewActivity activity = Robolectric.buildActivity(PhotoViewActivity.class, tapGankItem(0)).setup().get();
        Menu menu = activity.getToolbar().getMenu();

        // With the permission denied, saving ends in the save-error toast.
        shadowOf(mApp).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu.performIdentifierAction(R.id.action_save, 0);
        String error = mApp.getString(R.string.tips_bitmap_save_error);
        TestSupport.await(() -> error.equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu.performIdentifierAction(R.id.action_save, 0);
        // Waiting for the toast to differ from the error shows the second save has finished.
        TestSupport.await(() -> !error.equals(ShadowToast.getTextOfLatestToast()));
        assertSaved(mApp);

        menu.performIdentifierAction(R.id.action_share, 0);
        assertShared(awaitStarted(mApp));
    }
}
