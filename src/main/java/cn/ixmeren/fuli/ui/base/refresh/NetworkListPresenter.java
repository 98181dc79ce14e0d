/*
 * Presenter that runs one paged request at a time. requestNetworkData asks the subclass for an
 * Observable, subscribes on the io scheduler, delivers on the main thread and reports start and
 * finish to the attached NetworkListMvpView. A single loading flag rejects new requests until the
 * current one emits, fails or completes empty. Only the latest subscription is kept, and
 * detachView cancels it.
 */
package cn.ixmeren.fuli.ui.base.refresh;

import android.support.annotation.CallSuper;

import cn.ixmeren.fuli.ui.base.BasePresenter;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @see {@link NetworkListFragment}
 */
public abstract class NetworkListPresenter<DATA> extends BasePresenter<NetworkListMvpView<DATA>> {

    private Subscription mSubscription;
    /**
     * True from the start of a request until its first item, its error, or a completion with no
     * item.
     */
    private boolean mIsLoading;

    @CallSuper
    @Override
    public void detachView() {
        super.detachView();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public boolean requestNetworkData(final boolean isRefresh, final int page) {
        boolean requested = false;
        // A call made while loading returns false and starts nothing, for example a
        // scroll-triggered loadMore during a refresh.
        if (!mIsLoading) {
            mIsLoading = true;

            // onCreateRequest may return null to decline; the flag is then reset and false is
            // returned.
            Observable<DATA> request = onCreateRequest(isRefresh, page);
            if (request != null) {
                mSubscription = request
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(()->{
                                // onLoadStart fires when the chain is subscribed, before any
                                // result arrives.
                                getMvpView().onLoadStart(isRefresh);}
                        )
                        .subscribe(new Subscriber<DATA>() {
                            // Records that onNext ran, so that onCompleted does not report a
                            // second time after an item.
                            private boolean mReceived;

                            @Override
                            public void onCompleted() {
                                // A request that completes without an item still ends the load.
                                if (!mReceived) {
                                    mIsLoading = false;
                                    // Reports success with null data; NetworkListFragment then
                                    // only renews its expiry deadline.
                                    getMvpView().onLoadDone(null, isRefresh, page, null);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The loading flag is cleared here, in onNext, or in onCompleted
                                // when no item came.
                                mIsLoading = false;
                                // Errors reach the view with null data; the fragment then passes
                                // them to onRequestFailure without moving its page.
                                getMvpView().onLoadDone(e, isRefresh, page, null);
                            }

                            @Override
                            public void onNext(DATA data) {
                                mReceived = true;
                                mIsLoading = false;
                                // Every emitted item calls onLoadDone, so a request that emits
                                // twice reports twice.
                                getMvpView().onLoadDone(null, isRefresh, page, data);
                            }
                        });
                // True only means that a subscription was made, not that data arrived.
                requested = true;
            } else {
                mIsLoading = false;
            }
        }
        return requested;
    }

    protected abstract Observable<DATA> onCreateRequest(boolean isRefresh, int page);


}
