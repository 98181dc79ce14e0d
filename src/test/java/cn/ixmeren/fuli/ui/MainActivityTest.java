/*
 * Starts MainActivity with or without EXTRA_INDEX and checks which content fragment it shows,
 * which drawer item is checked and what the header name reads. It then checks how back presses and
 * a NavigationEvent posted on the default EventBus open and close the left drawer. Drawer state is
 * read only after animate, which advances the main looper and draws the window so the slide can
 * complete.
 */
package cn.ixmeren.fuli.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.TestSupport;
import cn.ixmeren.fuli.ui.event.NavigationEvent;

import de.greenrobot.event.EventBus;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    private MainActivity start(Integer index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // A null index leaves the extra out; the first test shows that this opens the DbMeinv
        // page.
        if (index != null) {
            intent.putExtra(MainActivity.EXTRA_INDEX, index);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * The drawer slides only as the window is drawn.
     */
    private void animate(MainActivity activity) {
        Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        // Ten steps of 100 ms advance one second of main-looper time, drawing after each step so
        // the drawer animation's frames run.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
    }

    private Object page(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.main_content_fragment);
    }

    @Test
    public void opensThePageItsIndexNames() {
        MainActivity activity = start(null);
        assertTrue(page(activity) instanceof DbMeinvFragment);
        assertEquals(R.id.action_dbmeinv, activity.getNavigationView().getCheckedItem().getItemId());
        TextView name = (TextView) activity.getNavigationView().getHeaderView(0).findViewById(R.id.name_view);
        // The header name is "@" followed by the app name.
        assertEquals("@" + activity.getString(R.string.app_name), name.getText().toString());

        assertTrue(page(start(MainActivity.PAGE_GANK)) instanceof GankFragment);
        assertTrue(page(start(MainActivity.PAGE_MEIZITU)) instanceof MeizituFragment);
        // Index 7 names no page, so no content fragment is added.
        assertNull(page(start(7)));
    }

    @Test
    public void backAndNavigationEventOpenTheDrawer() {
        MainActivity activity = start(MainActivity.PAGE_GANK);
        // On the gank page, back opens the drawer instead of finishing the activity.
        activity.onBackPressed();
        animate(activity);
        assertTrue(activity.getDrawerLayout().isDrawerOpen(Gravity.LEFT));
        assertFalse(activity.isFinishing());

        MainActivity dbmeinv = start(null);
        // Posted on the default bus, the event must open the drawer of the DbMeinv activity
        // started just before.
        EventBus.getDefault().post(new NavigationEvent());
        animate(dbmeinv);
        assertTrue(dbmeinv.getDrawerLayout().isDrawerOpen(Gravity.LEFT));
        // On the DbMeinv page back closes the open drawer.
        dbmeinv.onBackPressed();
        animate(dbmeinv);
        assertFalse(dbmeinv.getDrawerLayout().isDrawerOpen(Gravity.LEFT));
    }
}
