/*
 * Paged list of posts for one Meizitu category, used as a tab page by MeizituFragment. The title
 * and category type come from the arguments set in newInstance; the title names the tab and the
 * type plus the requested page number drive each feed request. Tapping a post opens its group
 * screen, which lists that group's posts.
 */
package cn.ixmeren.fuli.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.ixmeren.fuli.data.DataManager;
import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.ui.base.refresh.NetworkListPresenter;
import cn.ixmeren.fuli.util.LauncherUtil;

import java.util.List;

import rx.Observable;

public class MeizituListFragment extends PostListFragment {
    private String mType;

    public static MeizituListFragment newInstance(String title, String type) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("type", type);
        MeizituListFragment fragment = new MeizituListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageTitle() {
        return getArguments().getString("title");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getArguments().getString("type");
    }

    @Override
    protected NetworkListPresenter<List<Post>> onCreatePresenter() {
        return new NetworkListPresenter<List<Post>>() {
            @Override
            protected Observable<List<Post>> onCreateRequest(boolean refresh, int page) {
                // The page number from the list presenter is passed through, so load-more fetches
                // the next page of the same category.
                return DataManager.getInstance(getActivity()).getMeizituFeeds(mType, page);
            }
        };
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, View view) {
        // The position is NO_POSITION while the item is being removed or the adapter is
        // mid-update; such clicks are ignored to avoid reading a wrong item.
        if (vh.getAdapterPosition() != RecyclerView.NO_POSITION) {
            Post item = getAdapter().getItem(vh.getAdapterPosition());
            LauncherUtil.startMeizituGroup(getActivity(), item.getGroupId());
        }
    }
}
