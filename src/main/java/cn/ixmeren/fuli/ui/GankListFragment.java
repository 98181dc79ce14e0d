/*
 * Shows gank posts as a paged list. Its presenter turns each page request into one call on the
 * data manager's gank feed.
 */
package cn.ixmeren.fuli.ui;

import android.content.Context;

import cn.ixmeren.fuli.data.DataManager;
import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.ui.base.refresh.NetworkListPresenter;

import java.util.List;

import rx.Observable;

public class GankListFragment extends PostListFragment {

    public static GankListFragment newInstance() {
        // No arguments are needed because the feed depends only on the page.
        return new GankListFragment();
    }

    @Override
    protected NetworkListPresenter<List<Post>> onCreatePresenter() {
        return new GankListPresenter(getActivity());
    }

    public static class GankListPresenter extends NetworkListPresenter<List<Post>> {

        private DataManager mDataManager;

        public GankListPresenter(Context context) {
            mDataManager = DataManager.getInstance(context);
        }

        @Override
        protected Observable<List<Post>> onCreateRequest(boolean isRefresh, int page) {
            // The page number alone selects what is fetched; for example, page 3 calls
            // getGankFeeds(3).
            return mDataManager.getGankFeeds(page);
        }
    }
}
