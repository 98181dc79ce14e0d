/*
 * Lists the locally favored posts in a two-column staggered grid and opens the photo viewer at a
 * tapped post. Data comes only from PostGalleryPresenter.loadGallery. It is called once when the
 * activity is created and again whenever a PostTableChangeEvent arrives on the event bus, so the
 * grid follows saves and deletes made elsewhere. Pull-to-refresh and load-more are off. A sync
 * starts when the view is ready, and a SyncCompleteEvent shows a notice.
 */
package cn.ixmeren.fuli.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.ui.base.recycler.OnRecyclerItemClickListener;
import cn.ixmeren.fuli.ui.base.recycler.RecyclerArrayAdapter;
import cn.ixmeren.fuli.ui.base.refresh.RefreshRecyclerFragment;
import cn.ixmeren.fuli.ui.event.PostTableChangeEvent;
import cn.ixmeren.fuli.ui.event.SyncCompleteEvent;
import cn.ixmeren.fuli.ui.mvpview.PostGalleryMvpView;
import cn.ixmeren.fuli.util.LauncherUtil;
import cn.ixmeren.fuli.widget.PostViewHolder;
import cn.ixmeren.fuli.widget.Toast;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class PostGalleryFragment extends RefreshRecyclerFragment
    implements PostGalleryMvpView {
  private DataAdapter mAdapter;
  private PostGalleryPresenter mPresenter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mPresenter = new PostGalleryPresenter(getActivity());
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Registering here is paired with unregistering in onDestroyView, so bus events reach this
    // fragment only while its view exists.
    mPresenter.attachView(this);
    EventBus.getDefault().register(this);

    setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    setEmptyData(0, getString(R.string.tips_post_gallery_empty));
    setRefreshEnable(false);
    setLoadEnable(false);

    mAdapter = new DataAdapter(getActivity());
    setAdapter(mAdapter);

    initData();

    // Start syncing
    LauncherUtil.startSync(getActivity());
  }

  @Override
  public void onDestroyView() {
    mPresenter.detachView();
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }

  @Override
  public void initData() {
    mPresenter.loadGallery();
  }

  @Override
  public boolean reloadData() {
    return mPresenter.loadGallery();
  }

  @Override
  public boolean loadMore() {
    // The whole favorite list arrives in one load, so there is never a further page.
    return false;
  }

  @Override
  public void onLoadStart() {
    // The recycler is hidden only when nothing is shown yet; on a reload the old items stay
    // visible until the new list replaces them.
    if (mAdapter.getItemCount() == 0) {
      showRecyclerView(false);
    }
  }

  @Override
  public void onLoadCompleted(List<Post> result) {
    // Each load replaces the adapter's contents instead of appending, because every result is the
    // full list.
    mAdapter.clear();
    mAdapter.addItems(result);
    setLoadComplete();
    showRecyclerView(true);
  }

  @Override
  public void onLoadError(Throwable throwable) {
    Toast.show(getActivity(), R.string.tips_post_list_error);
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onDataChange(PostTableChangeEvent event) {
    reloadData();
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onSyncComplete(SyncCompleteEvent event) {
    Toast.show(getView(), R.string.tips_sync_complete);
  }

  private static class DataAdapter extends RecyclerArrayAdapter<Post, PostViewHolder>
      implements OnRecyclerItemClickListener {

    public DataAdapter(Activity activity) {
      super(activity);
      // Stable ids come from getItemId below, which lets the grid keep item views matched to posts
      // across full reloads.
      setHasStableIds(true);
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new PostViewHolder(LayoutInflater.from(getActivity())
          .inflate(R.layout.post_item, parent, false), this);
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int position) {
      holder.populate(position, getItem(position), holder.getItemViewType());
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, View view) {
      // NO_POSITION means the item is no longer in the adapter, for example while it is being
      // removed, so the click is ignored.
      if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
        // The viewer gets a copy of every loaded post plus the tapped index, so it can page
        // through all favorites.
        ArrayList<Post> posts = new ArrayList<>();
        for (int i = 0; i < getItemCount();i++) {
          posts.add(getItem(i));
        }
        LauncherUtil.startPhoto(getActivity(), posts, holder.getAdapterPosition());
      }
    }

    @Override
    public long getItemId(int position) {
      return getItem(position).getStableId();
    }
  }
}
