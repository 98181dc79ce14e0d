/*
 * Hosts a RecyclerView inside a SwipeRefreshLayout, together with a loading view and a clickable
 * empty view, and drives loading through the reloadData() and loadMore() hooks. Pulling down or
 * reaching the list end starts a load only while state is STATE_IDLE and only when the hook
 * returns true, which makes loads one at a time. The subclass must call setLoadComplete() to
 * return to idle and showRecyclerView(true) to swap the loading view for either the list or the
 * empty view. setReverse(true) swaps which gesture triggers which hook.
 */
package cn.ixmeren.fuli.ui.base.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.ui.base.BaseFragment;
import cn.ixmeren.fuli.ui.base.IDataLoader;

/**
 * 支持下拉刷新,滑到底部刷新的列表
 */
public abstract class RefreshRecyclerFragment
		extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IDataLoader {
	/**
	 * STATE_REFRESH marks a running reloadData(), STATE_LOADING a running loadMore(); only
	 * STATE_IDLE lets a new load start.
	 */
	public static final int STATE_IDLE = 0, STATE_REFRESH = 1, STATE_LOADING = 2;

	private View mLoadingView;
	private RecyclerView mRecyclerView;
	private View mEmptyView;
	private ImageView mEmptyImageView;
	private TextView mEmptyTextView;
	private SwipeRefreshLayout mSwipeRefreshView;
	/**
	 * Guards against overlapping loads: every trigger checks for STATE_IDLE, and only
	 * setLoadComplete() sets it back.
	 */
	private int state = STATE_IDLE;
	private boolean mLoadEnable = true;
	/**
	 * Default empty-view action: hide the list and empty view, show the loading indicator, then
	 * retry from scratch. The state moves to STATE_REFRESH only if the reload actually started.
	 */
	private View.OnClickListener mOnEmptyViewClickListener = view -> {
		showRecyclerView(false);
		if (reloadData()) {
			state = STATE_REFRESH;
		}
	};
	private boolean mRefreshEnable = true;
	private boolean mRecyclerViewShow;
	/**
	 * When true, pull-to-refresh calls loadMore() and reaching the list end calls reloadData(),
	 * for lists whose newest items sit at the end.
	 */
	private boolean mIsReverse;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.lib_refresh_recycler, container, false);
		mLoadingView = v.findViewById(R.id.lib_loading);
		mSwipeRefreshView = (SwipeRefreshLayout) v.findViewById(R.id.lib_swipe_refresh);
		mRecyclerView = (RecyclerView) v.findViewById(R.id.lib_recycler_view);
		mEmptyView = v.findViewById(R.id.lib_empty_view);
		mEmptyImageView = (ImageView) v.findViewById(R.id.lib_empty_image_view);
		mEmptyTextView = (TextView) v.findViewById(R.id.lib_empty_text_view);

		// Reads the field at click time, so a listener set later through
		// setOnEmptyViewClickListener takes effect, and setting null makes clicks do nothing.
		mEmptyView.setOnClickListener(view -> {
			if (mOnEmptyViewClickListener != null) {
				mOnEmptyViewClickListener.onClick(view);
			}
		});
		// Tints the refresh spinner with the theme's colorAccent resolved from the hosting
		// activity.
		TypedValue typedValue = new TypedValue();
		getActivity().getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
		mSwipeRefreshView.setColorSchemeColors(typedValue.data);

		mLoadingView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
		mRecyclerView.setVisibility(View.VISIBLE);
		mSwipeRefreshView.setOnRefreshListener(this);
		mSwipeRefreshView.setRefreshing(false);

		// Pull-to-refresh is disabled while the end-of-list load runs. It is re-enabled by
		// showRecyclerView(true) or setRefreshEnable, not by setLoadComplete().
		mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
			@Override
			protected void onLoadMore(int itemCount) {
				if (!mIsReverse) {
					if (mLoadEnable && state == STATE_IDLE) {
						if (loadMore()) {
							state = STATE_LOADING;
							mSwipeRefreshView.setEnabled(false);
						}
					}
				} else {
					if (mRefreshEnable && state == STATE_IDLE) {
						if (reloadData()) {
							state = STATE_REFRESH;
							mSwipeRefreshView.setEnabled(false);
						}
					}
				}
			}
		});

		return v;
	}

	/**
	 * Swipe gesture callback. It ignores pulls while a load is in progress, so the state is left
	 * unchanged when the hook returns false.
	 */
	@Override
	public void onRefresh() {
		if (state == STATE_IDLE) {
			if (!mIsReverse) {
				if (reloadData()) {
					state = STATE_REFRESH;
				}
			} else {
				if (loadMore()) {
					state = STATE_LOADING;
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 清除未complete的refresh状态
		mSwipeRefreshView.setRefreshing(false);
	}

	public void setOnEmptyViewClickListener(View.OnClickListener onEmptyViewClickListener) {
		this.mOnEmptyViewClickListener = onEmptyViewClickListener;
	}

	/**
	 * Chooses the indicator by data count: the swipe spinner when items are already shown, the
	 * full loading view on an empty list. Starting only works from STATE_IDLE; stopping hides both
	 * indicators without touching the state.
	 */
	public void setRefreshing(boolean refreshing) {
		if (refreshing) {
			if (state == STATE_IDLE) {
				state = STATE_REFRESH;
				if (getDataCount() > 0) { // 已经有数据了
					mSwipeRefreshView.setRefreshing(true);
				} else {
					mLoadingView.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (mSwipeRefreshView.isRefreshing()) {
				mSwipeRefreshView.setRefreshing(false);
			}
			if (mLoadingView.getVisibility() == View.VISIBLE) {
				mLoadingView.setVisibility(View.GONE);
				ObjectAnimator.ofPropertyValuesHolder(
						mLoadingView,
						PropertyValuesHolder.ofFloat(View.ALPHA, 1, 0)
				).setDuration(250).start();
			}
		}
	}

	public void setLayoutManager(RecyclerView.LayoutManager layout) {
		mRecyclerView.setLayoutManager(layout);
	}

	public void setAdapter(RecyclerView.Adapter adapter) {
		mRecyclerView.setAdapter(adapter);
		// Keeps the list and empty view in sync with adapter changes made outside
		// showRecyclerView. Inserts only reveal the list after showRecyclerView has shown data
		// once (mRecyclerViewShow).
		adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				super.onItemRangeInserted(positionStart, itemCount);
				if (mRecyclerViewShow && mRecyclerView.getVisibility() != View.VISIBLE && getDataCount() > 0) {
					mRecyclerView.setVisibility(View.VISIBLE);
					mEmptyView.setVisibility(View.INVISIBLE);
					if (isResumed()) {
						ObjectAnimator.ofPropertyValuesHolder(
								mEmptyView,
								PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1)
						).setDuration(250).start();
					}
				}
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				super.onItemRangeRemoved(positionStart, itemCount);
				// Removing the last item swaps the list for the empty view. For example, deleting
				// the single remaining row brings getDataCount() to 0.
				if (mRecyclerView.getVisibility() == View.VISIBLE && getDataCount() == 0) {
					mRecyclerView.setVisibility(View.INVISIBLE);
					mEmptyView.setVisibility(View.VISIBLE);
					if (isResumed()) {
						ObjectAnimator.ofPropertyValuesHolder(
								mEmptyView,
								PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1)
						).setDuration(250).start();
					}
				}
			}
		});
	}

	public void addItemDecoration(RecyclerView.ItemDecoration decor) {
		mRecyclerView.addItemDecoration(decor);
	}

	/**
	 * Call with false before a load to show only the loading indicator. Call with true after it
	 * ends to hide the indicators and show the list if the adapter has items, otherwise the empty
	 * view. Alpha is reset first because earlier fade animations may have left views transparent.
	 */
	public void showRecyclerView(boolean show) {
		// reset property
		mEmptyView.setAlpha(1);
		mLoadingView.setAlpha(1);

		boolean emptyViewVisible = mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE;
		if (show) {
			setRefreshing(false);
			if (getDataCount() > 0) {
				mRecyclerViewShow = true;
				mRecyclerView.setVisibility(View.VISIBLE);
				// hide empty
				if (emptyViewVisible && isResumed()) {
					ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
							mEmptyView,
							PropertyValuesHolder.ofFloat(View.ALPHA, 1, 0)
					).setDuration(250);
					animator.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							mEmptyView.setVisibility(View.INVISIBLE);
						}
					});
					animator.start();
				}
			} else {
				mRecyclerView.setVisibility(View.INVISIBLE);
				mEmptyView.setVisibility(View.VISIBLE);
				// show empty
				if (!emptyViewVisible && isResumed()) {
					ObjectAnimator.ofPropertyValuesHolder(
							mEmptyView,
							PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1)
					).setDuration(250).start();
				}
			}
			// With no data, pull-to-refresh stays off, so the empty view's click is the way to
			// retry.
			if (mRefreshEnable) {
				mSwipeRefreshView.setEnabled(getDataCount() > 0);
			}
		} else {
			setRefreshing(true);
			mEmptyView.setVisibility(View.INVISIBLE);
			mRecyclerView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * imageRes 0 hides the image, and null or empty text hides the label, so either part can be
	 * left out.
	 */
	public void setEmptyData(int imageRes, String text) {
		if (imageRes != 0) {
			mEmptyImageView.setVisibility(View.VISIBLE);
			mEmptyImageView.setImageResource(imageRes);
		} else {
			mEmptyImageView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(text)) {
			mEmptyTextView.setText(text);
			mEmptyTextView.setVisibility(View.VISIBLE);
		} else {
			mEmptyTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Must be called when a load finishes, successful or not; otherwise every later trigger is
	 * ignored.
	 */
	public void setLoadComplete() {
		if (state != STATE_IDLE) {
			state = STATE_IDLE;
		}
	}

	public RecyclerView getRecyclerView() {
		return mRecyclerView;
	}

	public void setRefreshEnable(boolean enable) {
		mRefreshEnable = enable;
		mSwipeRefreshView.setEnabled(enable);
	}

	public void setLoadEnable(boolean enable) {
		mLoadEnable = enable;
	}

	public boolean isLoadEnable() {
		return mLoadEnable;
	}

	public boolean isRefreshEnable() {
		return mRefreshEnable;
	}

	/**
	 * Needs an adapter set on the list first, since it reads the adapter's item count directly.
	 */
	protected int getDataCount() {
		return mRecyclerView.getAdapter().getItemCount();
	}

	/**
	 * Only changes behaviour for gestures made after the call.
	 */
	public void setReverse(boolean isReverse) {
		mIsReverse = isReverse;
	}
}
