/*
 * Checks the paging rules of the network lists, on MainActivity's Gank page and on a bare
 * NetworkListPresenter. loadMore and reloadData return whether a request started, and the first
 * test uses that to show one load at a time. Paging stops after an empty page and starts again
 * after onRefresh. The second test shows that a request which completes with no item still ends
 * its load, so the next request can start.
 */
package cn.ixmeren.fuli.ui.base.refresh;

import android.content.Intent;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.TestSupport;
import cn.ixmeren.fuli.ui.GankFragment;
import cn.ixmeren.fuli.ui.GankListFragment;
import cn.ixmeren.fuli.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The paging states of the lists, on the Gank page (12 entries, 10 a page).
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkListFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }


    @Test
    public void pagesOneAtATimeStopsAfterAnEmptyPageAndRestartsOnRefresh() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_INDEX, MainActivity.PAGE_GANK);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        GankFragment page = (GankFragment) activity.getFragmentManager().findFragmentById(R.id.main_content_fragment);
        // The Gank page's inner list fragment is created later, so the test waits for it first.
        TestSupport.await(() -> page.getContentFragment() != null);
        GankListFragment list = (GankListFragment) page.getContentFragment();
        // The first page holds 10 of the 12 entries.
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);

        assertTrue(list.loadMore());
        // While a page loads, no other request starts.
        assertFalse(list.loadMore());
        assertFalse(list.reloadData());
        // Page 2 brings the other 2 entries.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 12);

        // Page 3 is empty: paging stops though nothing is loading.
        assertTrue(list.loadMore());
        String noMore = activity.getString(R.string.tips_post_list_no_more);
        TestSupport.await(() -> TestSupport.shows(activity.getWindow().getDecorView(), noMore));
        // After the empty page, loadMore starts nothing even though no request is running.
        assertFalse(list.loadMore());
        // A refresh replaces the list and paging starts again from page 2.
        list.onRefresh();
        TestSupport.await(() -> list.getAdapter().getItemCount() == 10);
        // Paging from page 2 again brings the total back to 12.
        assertTrue(list.loadMore());
        TestSupport.await(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aRequestThatEndsWithoutAResultStillEndsTheLoad() throws Exception {
        List<Integer> done = new ArrayList<>();
        NetworkListPresenter<String> presenter = new NetworkListPresenter<String>() {
            @Override
            protected Observable<String> onCreateRequest(boolean isRefresh, int page) {
                // Completes at once with no item, so onLoadDone can only come from completion.
                return Observable.empty();
            }
        };
        presenter.attachView(new NetworkListMvpView<String>() {
            public void onLoadStart(boolean isRefresh) {
            }

            public void onLoadDone(Throwable e, boolean isRefresh, int page, String data) {
                done.add(page);
            }
        });
        assertTrue(presenter.requestNetworkData(true, 1));
        TestSupport.await(() -> !done.isEmpty());
        // A second request starts only if the first one's load was ended by completion alone.
        assertTrue(presenter.requestNetworkData(false, 2));
    }
}
