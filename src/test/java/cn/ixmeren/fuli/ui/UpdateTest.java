/*
 * Checks the update dialog that MainActivity shows at start when a newer build is offered, and
 * parsing of the announcement. The dialog's three buttons are tried: one opens the update page in
 * a browser or downloads when no browser resolves, "download now" downloads, and "next time" only
 * closes it. It is reopened by calling onCheckForUpdateSuccess with the UpdateInfo taken from the
 * dialog's fragment arguments. The second test reads an announcement through MainPresenter and
 * checks every UpdateInfo field.
 */
package cn.ixmeren.fuli.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.TestSupport;
import cn.ixmeren.fuli.data.model.UpdateInfo;
import cn.ixmeren.fuli.util.PackageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check at start and its dialog; the announcement.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private Application mApp;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        mApp = RuntimeEnvironment.getApplication();
    }

    /**
     * Waits for a showing dialog other than the previous one; pass null for the first dialog.
     */
    private static AlertDialog awaitDialog(AlertDialog previous) throws Exception {
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != previous
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling the main looper runs work the click posted before the test checks its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newerBuildOpensTheUpdateDialog() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only setting up MainActivity brings the dialog up; no other call is needed.
        AlertDialog dialog = awaitDialog(null);
        assertEquals(activity.getString(R.string.title_new_version), shadowOf(dialog).getTitle().toString());
        assertEquals("Faster paging and a new Meizitu page.", shadowOf(dialog).getMessage().toString());
        UpdateInfo info = null;
        // The UpdateInfo from the dialog fragment's arguments is reused to reopen the dialog
        // below.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof UpdateDialog) {
                info = fragment.getArguments().getParcelable("updateInfo");
            }
        }

        // Open the main page in a browser.
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        Intent browser = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(TestSupport.url() + "fir/cn.ixmeren.fuli", browser.getDataString());

        // With no browser it downloads instead; "download now" downloads too.
        DownloadManager downloads = mApp.getSystemService(DownloadManager.class);
        // Robolectric now resolves intents only to known activities, so the browser view no longer
        // resolves and the negative button downloads instead.
        shadowOf(mApp).checkActivities(true);
        activity.onCheckForUpdateSuccess(info);
        dialog = awaitDialog(dialog);
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        activity.onCheckForUpdateSuccess(info);
        dialog = awaitDialog(dialog);
        click(dialog, AlertDialog.BUTTON_NEUTRAL);
        // Two requests: one from the negative button with no browser, one from the neutral button.
        assertEquals(2, shadowOf(downloads).getRequestCount());
        // The request ids run 0 and 1 in the order made.
        for (long id = 0; id < 2; id++) {
            DownloadManager.Request request = shadowOf(downloads).getRequest(id);
            assertEquals(TestSupport.url() + "fir/cn.ixmeren.fuli/download", shadowOf(request).getUri().toString());
            assertEquals("fuli-1.1.0-11", shadowOf(request).getTitle().toString());
        }

        // "Next time" only closes it.
        activity.onCheckForUpdateSuccess(info);
        dialog = awaitDialog(dialog);
        // The positive button is "next time"; the checks after it show no new start and no new
        // download.
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        TestSupport.settle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(mApp).getNextStartedActivity());
        assertEquals(2, shadowOf(downloads).getRequestCount());

        // The installed build itself is no update.
        info.versionCode = PackageUtil.getPackageVersionCode(activity);
        activity.onCheckForUpdateSuccess(info);
        TestSupport.settle();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void announcementParsesIntoUpdateInfo() throws Exception {
        // The one-element array lets the callback lambda hand back its value.
        UpdateInfo[] got = new UpdateInfo[1];
        MainPresenter presenter = new MainPresenter(mApp);
        presenter.attachView(info -> got[0] = info);
        presenter.getAnnouncement(mApp, "announcement");
        TestSupport.await(() -> got[0] != null);
        assertEquals("fuli", got[0].title);
        assertEquals("1.1.0", got[0].versionName);
        assertEquals(11, got[0].versionCode);
        assertEquals("Version 1.1.0 is out.", got[0].changeLog);
        assertEquals(TestSupport.url() + "fir/cn.ixmeren.fuli", got[0].updateUrl);
        assertEquals(TestSupport.url() + "fir/cn.ixmeren.fuli/download", got[0].downloadUrl);
    }
}
