/*
 * Shows a list of posts in a two-column staggered grid, feeding each page of results into the
 * adapter kept by the paging base class. Concrete subclasses supply the request; this class
 * decides from each response whether more pages exist, clears the list when a refresh brings data,
 * and on a tap opens the photo screen with every loaded post and the tapped index. Items report
 * stable ids taken from each post.
 */
package cn.ixmeren.fuli.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.ui.base.recycler.OnRecyclerItemClickListener;
import cn.ixmeren.fuli.ui.base.recycler.RecyclerViewHolder;
import cn.ixmeren.fuli.ui.base.refresh.SimpleNetworkListFragment;
import cn.ixmeren.fuli.util.LauncherUtil;
import cn.ixmeren.fuli.widget.PostViewHolder;
import cn.ixmeren.fuli.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public abstract class PostListFragment extends SimpleNetworkListFragment<List<Post>, Post> implements OnRecyclerItemClickListener {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Two columns laid out vertically; item heights may differ, so the columns do not line up
        // row by row.
        getRecyclerView().setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        setEmptyData(0, getString(R.string.tips_post_list_empty));
    }

    /**
     * The returned flag tells the base class whether more pages may follow; a null or empty page
     * ends paging.
     */
    @Override
    protected boolean onRequestResponse(boolean isRefresh, List<Post> result) {
        boolean hasNext;
        if (result == null || result.isEmpty()) {
            hasNext = false;
            // The "no more" toast is shown only when loading more, and only while the fragment
            // still has a view to anchor it to.
            if (!isRefresh && getView() != null) {
                Toast.show(getView(), R.string.tips_post_list_no_more);
            }
        } else {
            hasNext = true;
            // The list is cleared only once the refresh has returned posts, so a failed or empty
            // refresh leaves the old items on screen; the page counter is reset along with it.
            if (isRefresh) {
                getAdapter().clear();
                resetRequestPage();
            }
            getAdapter().addItems(result);
        }
        return hasNext;
    }

    @Override
    protected void onRequestFailure(boolean isRefresh, Throwable error) {
        Timber.e(error, "Load failure");
        Toast.show(getActivity(), R.string.tips_post_list_error);
    }

    @Override
    protected RecyclerViewHolder<Post> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostViewHolder(
                LayoutInflater.from(getActivity()).inflate(R.layout.post_item, parent, false),
                this);
    }

    @Override
    protected int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, View view) {
        // A holder that has been removed or not yet laid out reports NO_POSITION, and its click is
        // ignored.
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            // Every loaded item is copied so the photo screen can page through the whole list,
            // starting at the tapped position.
            ArrayList<Post> posts = new ArrayList<>();
            for (int i = 0; i < getAdapter().getItemCount(); i++) {
                posts.add(getAdapter().getItem(i));
            }
            LauncherUtil.startPhoto(getActivity(), posts, holder.getAdapterPosition());
        }
    }

    @Override
    protected boolean hasStableIds() {
        return true;
    }

    /**
     * Ids come from each post's getStableId, which matches the true value returned by
     * hasStableIds.
     */
    @Override
    protected long getItemId(int position) {
        return getAdapter().getItem(position).getStableId();
    }
}
