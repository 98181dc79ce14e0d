/*
 * Tabs is a minimal TabActivity: onCreateTabs supplies the tab labels, and getFragmentItem returns
 * a fixed fragment for each position. This lets the test check that TabActivity builds one tab per
 * label, copies the activity title to the toolbar and keeps tab selection in step with the pager.
 * It also checks that TabActivity hands back the very fragment it was given. The same activity
 * then serves as the context for binding one Comment through CommentAdapter.
 */
package cn.ixmeren.fuli.ui;

import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.TestSupport;
import cn.ixmeren.fuli.data.model.Comment;
import cn.ixmeren.fuli.ui.simple.TabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * TabActivity as a subclass uses it, and CommentAdapter over comment_item.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    public static class Tabs extends TabActivity {
        /**
         * The fragments are created once per activity and returned by position, so
         * getViewPagerFragment can be checked by identity.
         */
        final Fragment[] mPages = {GankListFragment.newInstance(), GankListFragment.newInstance()};

        @Override
        protected String[] onCreateTabs() {
            return new String[]{"One", "Two"};
        }

        @Override
        protected Fragment getFragmentItem(int position, boolean init) {
            return mPages[position];
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void tabActivityPagesAndCommentItems() throws Exception {
        Tabs activity = Robolectric.buildActivity(Tabs.class).setup().get();
        assertEquals(activity.getTitle(), activity.getToolbar().getTitle());
        assertEquals(2, activity.getTabLayout().getTabCount());
        assertEquals("Two", activity.getTabLayout().getTabAt(1).getText());
        activity.getViewPager().setCurrentItem(1);
        // Lets the pager's pending work run before the selected tab position is read.
        TestSupport.settle();
        assertEquals(1, activity.getTabLayout().getSelectedTabPosition());
        assertSame(activity.mPages[1], activity.getViewPagerFragment(1));

        CommentAdapter adapter = new CommentAdapter(activity);
        adapter.addItem(new Comment("user1", "nice"));
        // A FrameLayout serves as the parent for inflation, and view type 0 is passed.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder((CommentAdapter.CommentViewHolder) holder, 0);
        // The bound text is the user name and the comment text joined by ": ".
        assertEquals("user1: nice", ((TextView) holder.itemView.findViewById(R.id.comment_text_view)).getText().toString());
    }
}
