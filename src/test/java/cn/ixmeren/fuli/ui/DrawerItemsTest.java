/*
 * Drives MainActivity's drawer menu and reads what each item starts from the shadow's
 * started-activity queue, without running the targets. About and Charge both open SimpleActivity,
 * whose toolbar title and content fragment show which screen it is. Feedback and market build
 * intents for other apps, with toasts for when nothing resolves. The header name opens a user page
 * in a market app when its activity exists, and on the web otherwise. open() builds each
 * SimpleActivity from the intent that was started for it.
 */
package cn.ixmeren.fuli.ui;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.TestSupport;
import cn.ixmeren.fuli.ui.simple.SimpleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * About and Charge, and the drawer extras; SimpleActivity.Launcher carries the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerItemsTest {
    private Application mApp;
    private MainActivity mMain;
    private Menu mMenu;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        mApp = RuntimeEnvironment.getApplication();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Menu items are triggered with performIdentifierAction, the same path a tap in the drawer
        // takes.
        mMenu = mMain.getNavigationView().getMenu();
    }

    private SimpleActivity open(Intent intent, String title) {
        // Every screen here arrives through SimpleActivity; the intent's extras decide which
        // fragment and title it shows.
        assertEquals(SimpleActivity.class.getName(), intent.getComponent().getClassName());
        SimpleActivity activity = Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
        assertEquals(title, ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        return activity;
    }

    @Test
    public void aboutShowsTheVersionAndChargeSharesItsImage() {
        mMenu.performIdentifierAction(R.id.action_about, 0);
        SimpleActivity about = open(shadowOf(mMain).getNextStartedActivity(), mApp.getString(R.string.title_about));
        assertTrue(about.getContentFragment() instanceof AboutFragment);
        // The version text combines the version name and the version code of the build under test.
        assertEquals("Version 1.0.0 (10)", ((TextView) about.findViewById(R.id.version_view)).getText().toString());

        about.findViewById(R.id.introduce_view).performClick();
        SimpleActivity charge = open(shadowOf(about).getNextStartedActivity(), mApp.getString(R.string.title_charge));
        assertTrue(charge.getContentFragment() instanceof ChargeFragment);
        charge.findViewById(R.id.image_view).performClick();
        // Tapping the image starts a share intent, which the helper in PhotoViewActivityTest
        // checks.
        PhotoViewActivityTest.assertShared(shadowOf(charge).getNextStartedActivity());
    }

    @Test
    public void feedbackMarketAndUserPage() {
        mMenu.performIdentifierAction(R.id.action_feedback, 0);
        Intent chooser = shadowOf(mMain).getNextStartedActivity();
        // Feedback wraps a SENDTO intent with a mailto URI in a chooser titled with
        // str_send_email.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(mApp.getString(R.string.str_send_email), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        mMenu.performIdentifierAction(R.id.action_market, 0);
        Intent market = shadowOf(mMain).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("http://www.coolapk.com/apk/cn.ixmeren.fuli", market.getDataString());
        // Opening the market page also shows the review tip toast.
        assertEquals(mApp.getString(R.string.tips_give_me_a_good_revie), ShadowToast.getTextOfLatestToast());

        // Where nothing can take the mail or the market page, toasts say so.
        shadowOf(mApp).checkActivities(true);
        mMenu.performIdentifierAction(R.id.action_feedback, 0);
        assertEquals(mApp.getString(R.string.tips_email_app_not_found), ShadowToast.getTextOfLatestToast());
        mMenu.performIdentifierAction(R.id.action_market, 0);
        assertEquals(mApp.getString(R.string.tips_can_not_open), ShadowToast.getTextOfLatestToast());

        // The header name opens the user page in the market app, else on the market's site.
        TextView name = (TextView) mMain.getNavigationView().getHeaderView(0).findViewById(R.id.name_view);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://coolapk.com/u/123456"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Browser";
        // Registers a browser for the web URL of the user page, so that intent resolves while the
        // market's user-space activity does not yet exist.
        shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(web, browser);
        name.performClick();
        // filterEquals compares action, data and type but not extras, so it matches the web
        // fallback intent.
        assertTrue(web.filterEquals(shadowOf(mMain).getNextStartedActivity()));

        ComponentName userPage = new ComponentName("com.coolapk.market", "com.coolapk.market.activity.UserSpaceActivity");
        // Once the user-space activity exists, the header click targets it directly and passes the
        // user id as the "uid" extra.
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(userPage);
        name.performClick();
        Intent user = shadowOf(mMain).getNextStartedActivity();
        assertEquals(userPage, user.getComponent());
        assertEquals("123456", user.getStringExtra("uid"));
    }
}
