/*
 * Shows one category's posts as a paged list. newInstance stores the title and category id in the
 * fragment arguments, which the platform keeps when the fragment is recreated. getPageTitle reads
 * the title back, and onCreatePresenter gives the id to a presenter that builds the request for
 * each page.
 */
package cn.ixmeren.fuli.ui;

import android.content.Context;
import android.os.Bundle;

import cn.ixmeren.fuli.data.DataManager;
import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.ui.base.refresh.NetworkListPresenter;

import java.util.List;

import rx.Observable;

public class DbMeinvListFragment extends PostListFragment {

    private static final String EXTRA_CID = "cid";
    private static final String EXTRA_TITLE = "title";

    /**
     * Arguments are used instead of constructor fields so the values are restored when the system
     * rebuilds the fragment.
     */
    public static DbMeinvListFragment newInstance(String category ,int cid) {

        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, category);
        args.putInt(EXTRA_CID, cid);
        DbMeinvListFragment fragment = new DbMeinvListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageTitle() {
        return getArguments().getString(EXTRA_TITLE);
    }

    @Override
    protected NetworkListPresenter<List<Post>> onCreatePresenter() {
        return new DbMeinvListPresenter(getActivity(), getArguments().getInt(EXTRA_CID));
    }

    private static class DbMeinvListPresenter extends NetworkListPresenter<List<Post>> {

        private DataManager mDataManager;
        /**
         * Fixed for the presenter's lifetime. It picks which feed every page request goes to.
         */
        private int mCid;

        public DbMeinvListPresenter(Context context, int cid) {
            mDataManager = DataManager.getInstance(context);
            mCid = cid;
        }

        @Override
        protected Observable<List<Post>> onCreateRequest(boolean isRefresh, int page) {
            switch (mCid) {
                // a cid of -1 selects the ranking feed
                case -1:
                    return mDataManager.getDbMeinvRankFeeds(page, null, null);
                default:
                    // Any other id names a category. For example, cid 3 and page 2 call
                    // getDbMeinvFeeds(3, 2, null, null).
                    return mDataManager.getDbMeinvFeeds(mCid, page, null, null);
            }
        }
    }
}
