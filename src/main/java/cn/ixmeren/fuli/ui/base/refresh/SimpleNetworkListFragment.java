/*
 * Binds a Parcelable item list to the refresh list through an inner adapter that forwards view
 * creation, binding, view types and ids to the fragment's own overridable methods. The adapter is
 * created and attached once the activity exists. The loaded items and a saved position are then
 * either restored from the saved state or fetched with initData(). On save, the items are written
 * back as a parcelable list, but only once data has been loaded.
 */
package cn.ixmeren.fuli.ui.base.refresh;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import cn.ixmeren.fuli.ui.base.recycler.RecyclerArrayAdapter;
import cn.ixmeren.fuli.ui.base.recycler.RecyclerViewHolder;

import java.util.ArrayList;

public abstract class SimpleNetworkListFragment<DATA, ITEM extends Parcelable> extends NetworkListFragment<DATA> {
	private static final String TAG = SimpleNetworkListFragment.class.getSimpleName();
	private SimpleNetworkListFragment<DATA, ITEM>.DataAdapter mAdapter;
	/**
	 * -1 means no saved position. The value is only written to and read back from the saved state
	 * here.
	 */
	private int mLastPosition = -1;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mAdapter = new DataAdapter(getActivity());
		getRecyclerView().setAdapter(mAdapter);

		// A restore brings back the saved items only when isDataLoaded() reports true; otherwise
		// nothing is fetched here.
		if (savedInstanceState != null) {
			mLastPosition = savedInstanceState.getInt("position", -1);
			if (isDataLoaded()) {
				try {
					// Sets the fragment's class loader so the subclass's ITEM Parcelables can be
					// recreated from the bundle.
					savedInstanceState.setClassLoader(getClass().getClassLoader());
					ArrayList<ITEM> data = savedInstanceState.getParcelableArrayList("data");
					mAdapter.addItems(data);

				} catch (Exception e) {
					Log.e(TAG, "[onActivityCreated] savedInstanceState: " + savedInstanceState, e);
					// 加载出错,尝试重新加载
					reloadData();
				}
			}
		} else {
			// A first creation fetches data immediately unless a subclass returns false from
			// isInitOnCreate() and triggers initData() itself.
			if (isInitOnCreate()) {
				initData();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", mLastPosition);
		if (isDataLoaded()) {
			outState.putParcelableArrayList("data", mAdapter.toArrayList());
		}
	}

	public RecyclerArrayAdapter<ITEM, RecyclerViewHolder<ITEM>> getAdapter() {
		return mAdapter;
	}

	protected void onBindViewHolder(RecyclerViewHolder<ITEM> holder, int position) {
		holder.populate(position, mAdapter.getItem(position), holder.getItemViewType());
	}

	protected boolean hasStableIds() {
		return false;
	}

	/**
	 * A subclass returning true from hasStableIds must override this.
	 */
	protected long getItemId(int position) {
		return RecyclerView.NO_ID;
	}

	/**
	 * 是否需要主动触发{@link #initData()}
	 */
	protected boolean isInitOnCreate() {
		return true;
	}

	protected abstract int getItemViewType(int position);

	protected abstract RecyclerViewHolder<ITEM> onCreateViewHolder(ViewGroup parent, int viewType);

	/**
	 * Reads hasStableIds() once at construction, so a subclass's choice must be fixed before
	 * onActivityCreated runs.
	 */
	private class DataAdapter extends RecyclerArrayAdapter<ITEM, RecyclerViewHolder<ITEM>> {
		public DataAdapter(Activity activity) {
			super(activity);
			setHasStableIds(SimpleNetworkListFragment.this.hasStableIds());
		}

		@Override
		public RecyclerViewHolder<ITEM> onCreateViewHolder(ViewGroup parent, int viewType) {
			return SimpleNetworkListFragment.this.onCreateViewHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerViewHolder<ITEM> holder, int position) {
			SimpleNetworkListFragment.this.onBindViewHolder(holder, position);
		}

		@Override
		public int getItemViewType(int position) {
			return SimpleNetworkListFragment.this.getItemViewType(position);
		}

		@Override
		public long getItemId(int position) {
			return SimpleNetworkListFragment.this.getItemId(position);
		}
	}


}
