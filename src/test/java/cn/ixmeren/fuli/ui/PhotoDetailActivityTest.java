package cn.ixmeren.fuli.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.Menu;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.TestSupport;
import cn.ixmeren.fuli.data.DataManager;
import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.util.LauncherUtil;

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
 * J6: favour, unfavour, save and share on the photo detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailActivityTest {
    private Application mApp;
    private DataManager mDataManager;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        mApp = RuntimeEnvironment.getApplication();
        mDataManager = DataManager.getInstance(mApp);
    }

    private PhotoDetailActivity start(Post post) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LauncherUtil.startPhotoDetail(host, post);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
    }

    @Test
    public void favourUnfavourSaveAndShare() throws Exception {
        Post post = mDataManager.getGankFeeds(1).toBlocking().first().get(0);
        String url = post.getFeedImageUrl();
        Menu menu = start(post).getToolbar().getMenu();
        assertTrue(menu.findItem(R.id.action_favor).isVisible());
        assertFalse(menu.findItem(R.id.action_unfavor).isVisible());
        menu.performIdentifierAction(R.id.action_favor, 0);
        assertEquals(mApp.getString(R.string.tips_post_keep_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, mDataManager.getLocalPost(url).toBlocking().first().getAction());
        // The menu follows: unfavour marks the same row deleted, and favour brings it back.
        assertTrue(menu.findItem(R.id.action_unfavor).isVisible());
        menu.performIdentifierAction(R.id.action_unfavor, 0);
        assertEquals(mApp.getString(R.string.tips_post_delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, mDataManager.getLocalPost(url).toBlocking().first().getAction());
        assertTrue(menu.findItem(R.id.action_favor).isVisible());
        menu.performIdentifierAction(R.id.action_favor, 0);
        assertEquals(1, mDataManager.getLocalFavorFeeds().toBlocking().first().size());

        // A kept post opens with unfavour.
        menu = start(mDataManager.getLocalPost(url).toBlocking().first()).getToolbar().getMenu();
        assertFalse(menu.findItem(R.id.action_favor).isVisible());

        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu.performIdentifierAction(R.id.action_save, 0);
        String before = ShadowToast.getTextOfLatestToast();
        TestSupport.await(() -> !before.equals(ShadowToast.getTextOfLatestToast()));
        PhotoViewActivityTest.assertSaved(mApp);

        menu.performIdentifierAction(R.id.action_share, 0);
        PhotoViewActivityTest.assertShared(PhotoViewActivityTest.awaitStarted(mApp));
    }
}
