package cn.ixmeren.fuli;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixmeren.fuli.data.DataManager;
import cn.ixmeren.fuli.stub.SiteServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: one stand-in site server for the run, the endpoint setting pointed at it,
 * a fresh DataManager for each test's application, and a wait that runs the main looper.
 */
public class TestSupport {
    private static SiteServer sServer;

    /**
     * Call first in each test's setup, before the app builds its services.
     */
    public static void setUp() throws Exception {
        if (sServer == null) {
            sServer = new SiteServer().start();
        }
        System.setProperty("fuli.endpoint", sServer.url());
        Field instance = DataManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static String url() {
        return sServer.url();
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Lets running background work finish and delivers what it posted.
     */
    public static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Whether a shown TextView under the view has the text (a snackbar, a header, a caption).
     */
    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
