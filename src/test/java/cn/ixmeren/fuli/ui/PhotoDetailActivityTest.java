/*
 * Opens the photo detail screen by the path a user takes: the Gank page, a tap on its second item
 * into the photo viewer, then the viewer's Comment item. The test then drives favour, unfavour,
 * save and share from the detail menu and reads the stored post's action flag through DataManager.
 * The tap, save and share checks reuse the static helpers of PhotoViewActivityTest. Opening the
 * screen a second time checks that the kept state reaches the menu.
 */
package cn.ixmeren.fuli.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.Menu;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.TestSupport;
import cn.ixmeren.fuli.data.DataManager;
import cn.ixmeren.fuli.data.model.Post;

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
 * Favour, unfavour, save and share on the photo detail screen, reached from a feed tap and
 * the viewer's Comment item.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailActivityTest {
    private Application mApp;
    private DataManager mDataManager;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        mApp = RuntimeEnvironment.getApplication();
        // Used to read the local post rows that the menu actions write.
        mDataManager = DataManager.getInstance(mApp);
    }

    /**
     * Taps the second Gank item, then Comment in the photo viewer, once the viewer's menu shows
     * whether that photo is kept.
     */
    private PhotoDetailActivity start(boolean kept) throws Exception {
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class,
                PhotoViewActivityTest.tapGankItem(1)).setup().get();
        Menu menu = viewer.getToolbar().getMenu();
        // The viewer's menu state appears only after a wait; this await holds until it matches the
        // expected kept state before Comment is pressed.
        TestSupport.await(() -> menu.findItem(R.id.action_unfavor).isVisible() == kept);
        assertTrue(menu.findItem(R.id.action_comment).isVisible());
        menu.performIdentifierAction(R.id.action_comment, 0);
        // The Comment item only records a start; its intent is checked and replayed to build the
        // detail activity.
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
    }

    @Test
    public void favourUnfavourSaveAndShare() throws Exception {
        // The first Gank page's item at index 1 is the one start() taps, so its URL identifies the
        // post under test.
        String url = mDataManager.getGankFeeds(1).toBlocking().first().get(1).getFeedImageUrl();
        PhotoDetailActivity detail = start(false);
        Post post = detail.getIntent().getParcelableExtra(PhotoDetailActivity.EXTRA_POST);
        assertEquals(url, post.getFeedImageUrl());
        Menu menu = detail.getToolbar().getMenu();
        assertTrue(menu.findItem(R.id.action_favor).isVisible());
        assertFalse(menu.findItem(R.id.action_unfavor).isVisible());
        menu.performIdentifierAction(R.id.action_favor, 0);
        assertEquals(mApp.getString(R.string.tips_post_keep_success), ShadowToast.getTextOfLatestToast());
        // Action 0 is what a kept row holds; unfavour below sets it to 1.
        assertEquals(0, mDataManager.getLocalPost(url).toBlocking().first().getAction());
        // The menu follows: unfavour marks the same row deleted, and favour brings it back.
        assertTrue(menu.findItem(R.id.action_unfavor).isVisible());
        menu.performIdentifierAction(R.id.action_unfavor, 0);
        assertEquals(mApp.getString(R.string.tips_post_delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, mDataManager.getLocalPost(url).toBlocking().first().getAction());
        assertTrue(menu.findItem(R.id.action_favor).isVisible());
        menu.performIdentifierAction(R.id.action_favor, 0);
        // Favouring again leaves exactly one favourite, so the existing row is reused rather than
        // a second one added.
        assertEquals(1, mDataManager.getLocalFavorFeeds().toBlocking().first().size());

        // The kept photo, opened again the same way, offers unfavour.
        menu = start(true).getToolbar().getMenu();
        assertFalse(menu.findItem(R.id.action_favor).isVisible());
        assertTrue(menu.findItem(R.id.action_unfavor).isVisible());

        // The save action needs storage write permission; without it the viewer test shows an
        // error toast instead.
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu.performIdentifierAction(R.id.action_save, 0);
        // Saving finishes later, so the test waits for the latest toast to change from whatever it
        // was before.
        String before = ShadowToast.getTextOfLatestToast();
        TestSupport.await(() -> !before.equals(ShadowToast.getTextOfLatestToast()));
        PhotoViewActivityTest.assertSaved(mApp);

        menu.performIdentifierAction(R.id.action_share, 0);
        // Sharing starts a chooser; awaitStarted polls until that start is recorded.
        PhotoViewActivityTest.assertShared(PhotoViewActivityTest.awaitStarted(mApp));
    }
}
