package cn.ixmeren.fuli;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.ixmeren.fuli.ui.MainActivity;
import cn.ixmeren.fuli.ui.SignUpActivity;
import cn.ixmeren.fuli.ui.simple.SimpleActivity;

import com.bugtags.library.BugtagsService;
import com.bugtags.library.biz.b;
import com.bugtags.library.biz.j;
import com.bugtags.library.utils.h;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The analytics and crash marks, seen through what the stand-ins log.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Before
    public void setUp() throws Exception {
        // This must run before any activity or service is built, so the endpoint property and a
        // fresh DataManager are in place.
        TestSupport.setUp();
    }

    @After
    public void tearDown() {
        com.bugtags.library.rest.a.a((h) null);
        com.bugtags.library.rest.c.a((h) null);
        j.d(false);
    }

    /**
     * Matching is by prefix, so a message with more text after the expected start still counts; a
     * tag with no logs gives false.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void marksEventsPagesAndExceptions() throws Exception {
        // These lines are written while the application starts, which happens before the test
        // body, so no activity is needed yet.
        assertTrue(logged("AVAnalytics", "channel Official"));
        assertTrue(logged("AVAnalytics", "crash report false"));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // settle runs the main looper so that posted fragment work has happened before the page
        // logs are read.
        TestSupport.settle();
        // The first category title names the first list page, so that page's log name is the
        // fragment name, a dash, and this title.
        String tab = main.getResources().getStringArray(R.array.dbmeinv_category_title)[0];
        assertTrue(logged("AVAnalytics", "resume MainActivity"));
        // MainActivity's fragments are its pages, a titled one with its title.
        assertTrue(logged("AVAnalytics", "page start DbMeinvFragment"));
        assertTrue(logged("AVAnalytics", "page start DbMeinvListFragment-" + tab));
        // MainActivity's marks go to AVAnalytics only; unlike SignUpActivity below, it writes no
        // ThirdParty page-name line.
        assertFalse(logged("AppConfig$ThirdParty", "Page name: MainActivity"));

        // An ACTION_UP event with zero times and coordinates is enough to produce the user-step
        // line.
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(logged("Bugtags", " user step: MainActivity"));
        main.getNavigationView().getMenu().performIdentifierAction(R.id.action_about, 0);
        assertTrue(logged("AVAnalytics", "event navigation_about_click"));
        // Pausing the controller should log both the end of the list page and the activity's
        // pause.
        controller.pause();
        assertTrue(logged("AVAnalytics", "page end DbMeinvListFragment-" + tab));
        assertTrue(logged("AVAnalytics", "pause MainActivity"));

        // The annotation is not inherited: SignUpActivity is a page, its fragment is not.
        Robolectric.buildActivity(SignUpActivity.class).setup();
        assertTrue(logged("AppConfig$ThirdParty", "Page name: SignUpActivity"));
        assertFalse(logged("AVAnalytics", "page start SignUpFragment"));

        // About's introduction opens Charge; a tap on its picture when it is no bitmap is reported.
        SimpleActivity about = Robolectric.buildActivity(SimpleActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(logged("AVAnalytics", "page start AboutFragment"));
        about.findViewById(R.id.introduce_view).performClick();
        SimpleActivity charge = Robolectric.buildActivity(SimpleActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        ImageView image = (ImageView) charge.findViewById(R.id.image_view);
        // ColorDrawable(0) is a plain colour drawable with no bitmap behind it.
        image.setImageDrawable(new ColorDrawable(0));
        image.performClick();
        assertTrue(logged("Bugtags", " sendException: java.lang.ClassCastException"));
    }

    /**
     * The same fix goes through every provider the manager lists, then the posted callbacks run,
     * so a listener on any provider receives it.
     */
    private static void simulate(LocationManager lm, Location fix) throws Exception {
        for (String provider : lm.getAllProviders()) {
            shadowOf(lm).simulateLocation(provider, fix);
        }
        TestSupport.settle();
    }

    @Test
    public void crashReportStartLocatesTheIssue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's start ran the sequence: an issue is kept and the service started.
        assertNotNull(b.a().b());
        assertEquals(BugtagsService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The first answer carries a member id of 3, anon set to 1 and a version message; the
        // second carries an access token and an avatar URL, and each is checked after init.
        com.bugtags.library.rest.a.a(new h(new JSONObject("{data:{members:{id:3},"
                + "settings:{anon:1,version:{m:'Update the SDK'}}}}")));
        com.bugtags.library.rest.c.a(new h(new JSONObject("{data:{access_token:'t',"
                + "user:{avatar:'http://127.0.0.1/a.png'}}}")));
        // Both location permissions are granted so that the location can be asked for during init.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        Location known = new Location(LocationManager.NETWORK_PROVIDER);
        known.setLatitude(30);
        known.setLongitude(120);
        // Every provider gets the same last known fix, latitude 30 and longitude 120, so the
        // result does not depend on which provider is asked.
        for (String provider : lm.getAllProviders()) {
            shadowOf(lm).setLastKnownLocation(provider, known);
        }

        // The first start applies the server's settings and the saved user.
        AppConfig.ThirdParty.init(app);
        // This is the member id 3 from the first prepared answer.
        assertEquals(3, b.a().d().d("id"));
        assertTrue(ShadowLog.getLogsForTag("Bugtags").stream()
                .anyMatch(item -> item.type == Log.WARN && item.msg.equals("Update the SDK")));
        Intent avatar;
        // Started services are skipped until the one whose start_type extra is 100, which carries
        // the avatar URL from the second answer.
        do {
            avatar = shadowOf(app).getNextStartedService();
        } while (avatar.getIntExtra("start_type", 0) != 100);
        assertEquals("http://127.0.0.1/a.png", avatar.getStringExtra("url"));
        // The location was asked for before the settings came.
        assertEquals(0, b.a().b().b().a(), 0);

        // With anon set, the next start locates its issue, once.
        AppConfig.ThirdParty.init(app);
        com.bugtags.library.issue.f issue = b.a().b();
        assertEquals(30, issue.b().a(), 0);
        assertEquals(120, issue.b().b(), 0);
        // The first simulated fix, latitude 31, replaces the known 30; the second, 40, leaves 31
        // in place, which is the "once" the comment above refers to.
        Location fix = new Location(known);
        fix.setLatitude(31);
        simulate(lm, fix);
        assertEquals(31, issue.b().a(), 0);
        fix.setLatitude(40);
        simulate(lm, fix);
        assertEquals(31, issue.b().a(), 0);
    }
}
