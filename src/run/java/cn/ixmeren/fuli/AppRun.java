package cn.ixmeren.fuli;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixmeren.fuli.stub.SiteServer;
import cn.ixmeren.fuli.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: `mvn -Prun test` opens the app as a user would (the stand-in sites up, the endpoint
 * setting pointed at them, the launcher activity started through the Application of the manifest)
 * and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        SiteServer server = new SiteServer().start();
        System.setProperty("fuli.endpoint", server.url());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Sixty rounds of idling plus a 100 ms sleep give background threads about six seconds
            // to finish; each idle runs what they posted to the main thread.
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            System.out.println("==== Screen ====");
            print(activity.getWindow().getDecorView(), "");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("==== Dialog ====");
                System.out.println("title: " + shadowOf(dialog).getTitle());
                System.out.println("text: " + shadowOf(dialog).getMessage());
                // All three button slots are printed, in negative, neutral, positive order.
                for (int which : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_POSITIVE}) {
                    System.out.println("button: " + dialog.getButton(which).getText());
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Toolbar) {
            System.out.println(indent + "toolbar: " + ((Toolbar) view).getTitle());
        } else if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            StringBuilder titles = new StringBuilder();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                titles.append(i == tabs.getSelectedTabPosition() ? " [" : " ").append(tabs.getTabAt(i).getText())
                        .append(i == tabs.getSelectedTabPosition() ? "]" : "");
            }
            System.out.println(indent + "tabs:" + titles);
            // The tab titles are already printed on one line, so the tab views under the TabLayout
            // are not walked.
            return;
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        }
        // A Toolbar is a ViewGroup too, but its title is already printed, so its children are not
        // walked.
        if (view instanceof ViewGroup && !(view instanceof Toolbar)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Of a pager, only the current page: the pages beside it are laid out off screen.
                if (group instanceof ViewPager && group.getChildAt(i).getLeft() != group.getScrollX()) {
                    continue;
                }
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
