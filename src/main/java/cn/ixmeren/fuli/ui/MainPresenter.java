/*
 * Presenter for the main screen that turns data manager results into view callbacks.
 * checkForUpdate and getAnnouncement each start a request on the io scheduler, deliver on the
 * Android main thread, copy fields from the returned SimpleData into an UpdateInfo and pass it to
 * the view's onCheckForUpdateSuccess. Both subscriptions are handed to addSubscription in the base
 * presenter. Failures of the request or of reading its fields are only logged; the view gets no
 * callback for them.
 */
package cn.ixmeren.fuli.ui;

import android.content.Context;

import cn.ixmeren.fuli.data.model.SimpleData;
import cn.ixmeren.fuli.data.model.UpdateInfo;
import cn.ixmeren.fuli.ui.base.DataPresenter;
import cn.ixmeren.fuli.ui.mvpview.MainMvpView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class MainPresenter extends DataPresenter<MainMvpView> {

    public MainPresenter(Context context) {
        super(context);
    }

    /**
     * The request runs off the main thread, but onNext is observed on the main thread so the view
     * may show a dialog directly.
     */
    public void checkForUpdate() {
        Subscription subscription = getDataManager()
                .checkForUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SimpleData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Check for update failed");
                    }

                    @Override
                    public void onNext(SimpleData updateInfoSimpleData) {
                        // Any missing or badly typed field throws here; the catch logs the raw
                        // data with the error and skips the view callback, so a partial UpdateInfo
                        // never reaches the view.
                        try {
                            UpdateInfo updateInfo = new UpdateInfo();
                            updateInfo.downloadUrl = updateInfoSimpleData.getString("direct_install_url");
                            updateInfo.versionName = updateInfoSimpleData.getString("versionShort");
                            // versionCode is read as an int because MainActivity compares it with
                            // the installed package's version code.
                            updateInfo.versionCode = updateInfoSimpleData.getInt("build");
                            updateInfo.changeLog = updateInfoSimpleData.getString("changelog");
                            updateInfo.updateUrl = updateInfoSimpleData.getString("update_url");
                            updateInfo.title = updateInfoSimpleData.getString("name");
                            getMvpView().onCheckForUpdateSuccess(updateInfo);
                        } catch (Exception e) {
                            Timber.e(e, "Check for update failed %s", updateInfoSimpleData.toString());
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Read straight from the data manager on each call, so it reflects a login that happened after
     * this presenter was created.
     */
    public String getUserName() {
        return getDataManager().getUserName();
    }

    /**
     * Uses the given context for the data manager request, then maps the result exactly like
     * checkForUpdate, ending in the same onCheckForUpdateSuccess callback and log messages.
     */
    public void getAnnouncement(Context context, String key) {
        Subscription subscription = getDataManager()
                .getAnnouncement(context, key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SimpleData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Check for update failed");
                    }

                    @Override
                    public void onNext(SimpleData updateInfoSimpleData) {
                        try {
                            UpdateInfo updateInfo = new UpdateInfo();
                            updateInfo.downloadUrl = updateInfoSimpleData.getString("direct_install_url");
                            updateInfo.versionName = updateInfoSimpleData.getString("versionShort");
                            updateInfo.versionCode = updateInfoSimpleData.getInt("build");
                            updateInfo.changeLog = updateInfoSimpleData.getString("changelog");
                            updateInfo.updateUrl = updateInfoSimpleData.getString("update_url");
                            updateInfo.title = updateInfoSimpleData.getString("name");
                            getMvpView().onCheckForUpdateSuccess(updateInfo);
                        } catch (Exception e) {
                            Timber.e(e, "Check for update failed %s", updateInfoSimpleData.toString());
                        }
                    }
                });
        addSubscription(subscription);
    }

}
