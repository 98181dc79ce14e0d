/*
 * Callbacks from NetworkListPresenter: onLoadStart at subscription, and onLoadDone with an error,
 * a result, or neither.
 */
package cn.ixmeren.fuli.ui.base.refresh;

import android.support.annotation.Nullable;

import cn.ixmeren.fuli.ui.base.MvpView;

public interface NetworkListMvpView<DATA> extends MvpView {

    void onLoadStart(boolean isRefresh);

    void onLoadDone(@Nullable Throwable e, boolean isRefresh, int page, DATA data);

}
