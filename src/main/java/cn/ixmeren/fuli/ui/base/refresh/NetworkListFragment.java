/*
 * Paged list fragment that drives a NetworkListPresenter and tracks the next page, whether data
 * has loaded, and whether paging has stopped. onCreate restores the page and loaded state and
 * creates the presenter. The presenter is attached in onViewCreated and detached in onDestroyView,
 * so results are only delivered while the view exists. initData, reloadData and loadMore start
 * requests; the presenter answers through onLoadDone, which hands the outcome to onRequestResponse
 * or onRequestFailure and advances the page. Optionally a data deadline is stored in default
 * SharedPreferences so that a later initData can refetch stale data.
 */
package cn.ixmeren.fuli.ui.base.refresh;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class NetworkListFragment<DATA> extends RefreshRecyclerFragment
        implements NetworkListMvpView<DATA> {
    private static final String INTENT_KEY_PAGE = "page";
    private static final String INTENT_KEY_DATA_LOADED = "dataLoaded";
    private static final String KEY_DATA_EXPIRED_TIME_PREFIX = "data_expired_time_";
    /**
     * 5 × 60 × 1000 = 300000 ms, used when no expiry time is given or 0 is passed.
     */
    private static final long DEFAULT_EXPIRED_TIME = 5 * 60 * 1000;

    private NetworkListPresenter<DATA> mNetworkListPresenter;
    /**
     * Next page to request; it starts at 1 and is saved and restored with the instance state.
     */
    private AtomicInteger mPage;
    private boolean mDataLoaded;
    /**
     * Set when a next-page load returns no data, and cleared only by a refresh that returns data.
     */
    private boolean mStopLoadMore;
    private boolean mCheckDataExpired;
    private long mExpiredTime = DEFAULT_EXPIRED_TIME;


    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 恢复请求状态
        int page = 1;
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt(INTENT_KEY_PAGE, 1);
            mDataLoaded = savedInstanceState.getBoolean(INTENT_KEY_DATA_LOADED);
        }

        // onCreatePresenter runs here, before any view exists; the presenter only gets its view in
        // onViewCreated.
        mPage = new AtomicInteger(page);
        mNetworkListPresenter = onCreatePresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNetworkListPresenter.attachView(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(INTENT_KEY_PAGE, mPage.get());
        outState.putBoolean(INTENT_KEY_DATA_LOADED, mDataLoaded);
    }

    @Override
    public void onDestroyView() {
        // Detaching before super unsubscribes any pending request, so no onLoadDone reaches a
        // fragment whose view is gone.
        mNetworkListPresenter.detachView();
        super.onDestroyView();
    }


    @Override
    public void initData() {
        // With data already loaded (for example after a state restore), page 1 is refetched only
        // if expiry checking is on and the deadline has passed.
        if (mDataLoaded) {
            if (isDataExpired()) {
                mNetworkListPresenter.requestNetworkData(true, 1);
            }
        } else {
            if (mNetworkListPresenter.requestNetworkData(true, 1)) {
                // The list is hidden only when a first request actually started; onLoadDone shows
                // it again.
                showRecyclerView(false);
            }
        }
    }

    @Override
    public boolean reloadData() {
        // A refresh always asks for page 1. It returns false if a request is already running or
        // onCreateRequest gave null.
        return mNetworkListPresenter.requestNetworkData(true, 1);
    }

    @Override
    public boolean loadMore() {
        // Once mStopLoadMore is set, no paging request is made until a refresh with data clears
        // it.
        return !mStopLoadMore ? mNetworkListPresenter.requestNetworkData(false, mPage.get()) : false;
    }

    /**
     * 设置是否对数据进行过期检测。
     */
    public void setCheckDataExpired(boolean checkDataExpired) {
        setCheckDataExpired(checkDataExpired, 0);
    }

    public void setCheckDataExpired(boolean checkDataExpired, long expiredTime) {
        mCheckDataExpired = checkDataExpired;
        // 0 selects the default, so setCheckDataExpired(true) gives 300000 ms.
        mExpiredTime = expiredTime == 0 ? DEFAULT_EXPIRED_TIME : expiredTime;
    }

    public boolean isDataLoaded() {
        return mDataLoaded;
    }

    @CallSuper
    @Override
    public void onLoadStart(boolean isRefresh) {
    }

    @CallSuper
    @Override
    public void onLoadDone(@Nullable Throwable e, boolean isRefresh, int page, DATA result) {
        // A success with a null result (the request completed without an item) changes no paging
        // state but still renews the expiry deadline.
        if (e == null) {
            if (result != null) {
                boolean hasData = onRequestResponse(isRefresh, result);
                if (hasData) {
                    if (isRefresh) {
                        mStopLoadMore = false;
                    }
                    // 刷新时仅在页码为1时自增页码
                    if (mPage.get() == 1 || !isRefresh) {
                        mPage.incrementAndGet();
                    }
                    mDataLoaded = true;
                } else if (!isRefresh) {
                    mStopLoadMore = true;
                }
            }
            markDataExpireTime();
        } else {
            onRequestFailure(isRefresh, e);
        }
        // Success and failure both end the load here and show the list, undoing the hiding done in
        // initData.
        setLoadComplete();
        showRecyclerView(true);

    }

    public void resetRequestPage() {
        // Only the counter is reset; mStopLoadMore and mDataLoaded keep their values.
        mPage.set(1);
    }

    private void markDataExpireTime() {
        if (mCheckDataExpired) {
            // The key is built from the subclass name, so every instance of one fragment class
            // shares one deadline.
            String key = KEY_DATA_EXPIRED_TIME_PREFIX + getClass().getName();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // The deadline is now plus mExpiredTime on the time-since-boot clock, by default
            // 300000 ms past the current elapsedRealtime.
            preferences.edit().putLong(key, SystemClock.elapsedRealtime() + mExpiredTime).apply();
        }
    }

    private boolean isDataExpired() {
        boolean isExpired = false;
        if (mCheckDataExpired) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String key = KEY_DATA_EXPIRED_TIME_PREFIX + getClass().getName();
            // A missing key reads as 0, which is below any current elapsedRealtime, so a screen
            // with no stored deadline counts as expired.
            isExpired = preferences.getLong(key, 0) < SystemClock.elapsedRealtime();
        }
        return isExpired;
    }

    /**
     * 在{@code onCreate}中调用以创建Presenter.
     */
    protected abstract NetworkListPresenter<DATA> onCreatePresenter();

    /**
     * 请求失败的处理
     */
    protected abstract void onRequestFailure(boolean isRefresh, Throwable e);

    /**
     * 请求成功后的处理,需要返回是否有数据,用于对分页加载停止处理.
     *
     * @return true: 有数据, false: 没有数据了
     */
    protected abstract boolean onRequestResponse(boolean isRefresh, DATA data);

}
