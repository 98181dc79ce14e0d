/*
 * Shows the posts of a single group identified by the id passed to newInstance. Pull-to-refresh
 * and load-more are both turned off, so the list comes from one request that ignores the refresh
 * flag and page number and always fetches the group's feed for mId.
 */
package cn.ixmeren.fuli.ui;

import android.os.Bundle;

import cn.ixmeren.fuli.data.DataManager;
import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.ui.base.refresh.NetworkListPresenter;

import java.util.List;

import rx.Observable;

public class MeizituGroupFragment extends PostListFragment {
    private String mId;

    public static MeizituGroupFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        MeizituGroupFragment fragment = new MeizituGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only non-null when the fragment was built through newInstance.
        mId = getArguments().getString("id");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRefreshEnable(false);
        setLoadEnable(false);
    }

    @Override
    protected NetworkListPresenter<List<Post>> onCreatePresenter() {
        return new NetworkListPresenter<List<Post>>() {
            @Override
            protected Observable<List<Post>> onCreateRequest(boolean refresh, int page) {
                return DataManager.getInstance(getActivity()).getMeizituGroupFeeds(mId);
            }
        };
    }
}
