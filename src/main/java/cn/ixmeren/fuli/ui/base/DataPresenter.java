/*
 * Presenter base that holds the DataManager and a weak reference to the context, and collects Rx
 * subscriptions so that detachView can cancel them together. Subclasses register each request with
 * addSubscription and rely on detachView to unsubscribe the live ones and drop the context.
 */
package cn.ixmeren.fuli.ui.base;

import android.content.Context;

import cn.ixmeren.fuli.data.DataManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class DataPresenter<V extends MvpView> extends BasePresenter<V> {

    private List<Subscription> mSubscriptionSet = new ArrayList<>();
    private DataManager mDataManager;
    /**
     * Held weakly so that the presenter does not keep the context alive; getContext returns null
     * once the context is collected or after detachView.
     */
    private WeakReference<Context> mContextRef;

    public DataPresenter(Context context) {
        mDataManager = DataManager.getInstance(context);
        mContextRef = new WeakReference<>(context);
    }

    @Override
    public void detachView() {
        super.detachView();
        // The list is not cleared here, so entries stay after a detach; on a later detach the
        // isUnsubscribed check skips them.
        if (mSubscriptionSet != null) {
            for (Subscription sub : mSubscriptionSet) {
                // Null entries and subscriptions that have already ended are skipped.
                if (sub != null && !sub.isUnsubscribed()) {
                    sub.unsubscribe();
                }
            }
        }
        mContextRef = null;
    }

    protected void addSubscription(Subscription subscription) {
        mSubscriptionSet.add(subscription);
    }

    protected DataManager getDataManager() {
        return mDataManager;
    }

    public Context getContext() {
        return mContextRef != null ? mContextRef.get() : null;
    }
}
