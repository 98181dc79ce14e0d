/*
 * Opens MainActivity on each feed page by its index extra and checks, through the list fragments,
 * what each page loads. It also checks how paging on and refreshing change the list, and what an
 * empty group shows. captions waits for the adapter to hold an exact number of items, collects
 * their captions and checks each laid-out row against its adapter position. dragUp sends one
 * synthetic drag that makes a list load its next page. The expected captions and counts follow the
 * feed data the tests run against.
 */
package cn.ixmeren.fuli.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.TestSupport;
import cn.ixmeren.fuli.ui.simple.SimpleActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The three feed pages as the drawer opens them, against the stand-in sites.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedPagesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    private static MainActivity start(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_INDEX, index);
        // setup() runs the activity through create, start and resume, so the page fragment is
        // attached before the test looks it up.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static <T> T page(Activity activity, int id) {
        //noinspection unchecked
        return (T) activity.getFragmentManager().findFragmentById(id);
    }

    /**
     * The captions of the loaded items once there are count of them; each laid-out item shows its own.
     */
    private static List<String> captions(PostListFragment list, int count) throws Exception {
        // Waits for exactly count items; a list that loads more or fewer never meets the
        // condition.
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            texts.add(list.getAdapter().getItem(i).getFeedText());
        }
        TestSupport.await(() -> list.getRecyclerView().getChildCount() > 0);
        // Only children bound to an adapter position are checked; rows that report NO_POSITION,
        // such as ones being removed, are skipped.
        for (int i = 0; i < list.getRecyclerView().getChildCount(); i++) {
            View item = list.getRecyclerView().getChildAt(i);
            int position = list.getRecyclerView().getChildAdapterPosition(item);
            if (position != RecyclerView.NO_POSITION) {
                assertEquals(texts.get(position),
                        ((TextView) item.findViewById(R.id.text_view)).getText().toString());
            }
        }
        return texts;
    }

    /**
     * A finger dragging the list up, as a user pages on.
     */
    private static void dragUp(RecyclerView view) {
        // Every event shares one timestamp; only the pointer's y changes.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        // Fifty moves of 40 pixels take the finger from y 400 to -1600, a 2000-pixel drag, enough
        // to scroll the list to its end and trigger the next page.
        for (int y = 360; y >= -1600; y -= 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, -1600, 0));
    }


    @Test
    public void dbMeinvTabsPageRefreshAndEnd() throws Exception {
        MainActivity activity = start(MainActivity.PAGE_DBMEINV);
        DbMeinvFragment page = page(activity, R.id.main_content_fragment);
        String[] titles = activity.getResources().getStringArray(R.array.dbmeinv_category_title);
        // One tab per entry of dbmeinv_category_title, with labels in the same order.
        assertEquals(titles.length, page.getTabLayout().getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], page.getTabLayout().getTabAt(i).getText());
        }

        // The first tab, cid -1, is the ranking: most liked first.
        DbMeinvListFragment rank = (DbMeinvListFragment) page.getViewPagerFragment(0);
        assertEquals(Arrays.asList("Fresh 2", "Artsy 1", "Fresh 3"), captions(rank, 3));
        dragUp(rank.getRecyclerView());
        // One drag appends a second page of three, so the list grows from 3 to 6.
        assertEquals(Arrays.asList("Fresh 2", "Artsy 1", "Fresh 3", "Fresh 4", "Fresh 1", "Artsy 2"), captions(rank, 6));
        dragUp(rank.getRecyclerView());
        // A further drag finds no more items: the no-more tip appears in the window and the count
        // stays at 6.
        TestSupport.await(() -> TestSupport.shows(activity.getWindow().getDecorView(), activity.getString(R.string.tips_post_list_no_more)));
        assertEquals(6, rank.getAdapter().getItemCount());
        // Pull to refresh starts over from the first page.
        rank.onRefresh();
        // After a refresh the list holds only the first page again: 3 items, not 6.
        assertEquals(Arrays.asList("Fresh 2", "Artsy 1", "Fresh 3"), captions(rank, 3));

        // Another tab lists its own category.
        page.getTabLayout().getTabAt(3).select();
        DbMeinvListFragment artsy = (DbMeinvListFragment) page.getViewPagerFragment(3);
        assertEquals(Arrays.asList("Artsy 1", "Artsy 2"), captions(artsy, 2));
    }

    @Test
    public void gankPages() throws Exception {
        GankFragment page = page(start(MainActivity.PAGE_GANK), R.id.main_content_fragment);
        GankListFragment list = (GankListFragment) page.getContentFragment();
        // The gank list shows 10 items first and 12 after one drag, so its second page adds 2.
        assertEquals("gank 1", captions(list, 10).get(0));
        dragUp(list.getRecyclerView());
        assertEquals("gank 12", captions(list, 12).get(11));
    }

    @Test
    public void meizituTabsAndGroups() throws Exception {
        MainActivity activity = start(MainActivity.PAGE_MEIZITU);
        MeizituFragment page = page(activity, R.id.main_content_fragment);
        assertEquals("Street", page.getTabLayout().getTabAt(1).getText());
        MeizituListFragment all = (MeizituListFragment) page.getViewPagerFragment(0);
        assertEquals(Arrays.asList("Street 1", "Street 2", "Street 3"), captions(all, 3));

        // Tapping an item opens its group with every picture.
        all.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SimpleActivity group = Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
        // The group screen's toolbar title is the group id of the tapped item.
        assertEquals("5001", group.getToolbar().getTitle().toString());
        MeizituGroupFragment pictures = (MeizituGroupFragment) group.getContentFragment();
        // Each picture's caption is the item's caption followed by its index out of the group's
        // total.
        assertEquals(Arrays.asList("Street 1 1/3", "Street 1 2/3", "Street 1 3/3"), captions(pictures, 3));

        // A group without pictures shows the list's empty view (no DbMeinv tab of the data is empty).
        page.getTabLayout().getTabAt(2).select();
        MeizituListFragment portrait = (MeizituListFragment) page.getViewPagerFragment(2);
        assertEquals(Arrays.asList("Portrait 1", "Portrait 2"), captions(portrait, 2));
        // Waits until position 1 is laid out, since the click needs its view holder.
        TestSupport.await(() -> portrait.getRecyclerView().findViewHolderForAdapterPosition(1) != null);
        portrait.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SimpleActivity empty = Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
        // The empty view only becomes visible once the group's load finishes with no pictures.
        TestSupport.await(() -> empty.findViewById(R.id.lib_empty_view).getVisibility() == View.VISIBLE);
        assertTrue(TestSupport.shows(empty.findViewById(R.id.lib_empty_view), empty.getString(R.string.tips_post_list_empty)));
    }
}
