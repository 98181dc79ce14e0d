/*
 * Scroll listener that calls onLoadMore as the list nears its end, for LinearLayoutManager
 * (including its GridLayoutManager subclass) and StaggeredGridLayoutManager. It fires from two
 * places: downward scrolls that bring the second-to-last item into view, and the start of a drag
 * when the list cannot scroll further down. One reach of the end can trigger many calls, so the
 * receiver must tolerate repeats.
 */
package cn.ixmeren.fuli.ui.base.refresh;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;

public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {
    /**
     * Always false, so the logging branches never run.
     */
    private static final boolean DEBUG = false;
    private static final String TAG = OnLoadMoreListener.class.getSimpleName();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only downward movement is checked; upward scrolls and a dy of 0 are ignored.
        if (dy > 0) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            //向下
            int totalItemCount = layoutManager.getItemCount();
            if (DEBUG) {
                Log.i(TAG, "onScrolled dy > 0, totalItemCount: " + totalItemCount);
            }
            // At least two items are needed; with 0 or 1 item nothing fires.
            if (totalItemCount - 1 > 0) {
                if (layoutManager instanceof LinearLayoutManager) {
                    int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    //    倒数第二项可见时即触发加载
                    int fixReachItem = totalItemCount - 2;
                    if (DEBUG) {
                        Log.i(TAG, "onScrolled, lastVisibleItem: " + lastVisibleItem + ", fixReachItem: " + fixReachItem);
                    }
                    if (lastVisibleItem >= fixReachItem) {
                        if (DEBUG) {
                            Log.i(TAG, "onScrolled reach end!");
                        }
                        // The argument is the last position, totalItemCount - 1, which is 19 for
                        // 20 items.
                        onLoadMore(totalItemCount - 1);
                    }
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // One last visible position per span; passing null lets the layout manager
                    // allocate the array.
                    int[] lastVisibleItems = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                    for (int lastVisibleItem : lastVisibleItems) {
                        //    倒数第二项可见时即触发加载
                        int fixReachItem = totalItemCount - 2;
                        if (DEBUG) {
                            Log.i(TAG, "onScrolled, lastVisibleItem: " + lastVisibleItem + ", fixReachItem: " + fixReachItem);
                        }
                        if (lastVisibleItem >= fixReachItem) {
                            if (DEBUG) {
                                Log.i(TAG, "onScrolled reach end!");
                            }
                            onLoadMore(totalItemCount - 1);
                            // The first span that reaches the end triggers once, and the other
                            // spans are not checked.
                            break;
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        // When the list is already at the bottom, a drag produces no positive dy, so onScrolled
        // would not fire; this catches that case.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                && !ViewCompat.canScrollVertically(recyclerView, 1)) {
            int totalItemCount = recyclerView.getLayoutManager().getItemCount();
            // The same minimum of two items applies as in onScrolled.
            if (totalItemCount - 1 > 0) {
                onLoadMore(totalItemCount - 1);
            }
        }
    }

    protected abstract void onLoadMore(int itemCount);
}
