/*
 * Carries out the detail screen's actions and reports each result to the attached view. Saving and
 * deleting the post call the data manager directly on the calling thread. Saving the photo and
 * posting a comment are asynchronous Rx chains, whose subscriptions are registered through
 * addSubscription. Each outcome reaches the matching PhotoDetailMvpView callback as either an
 * error or a result value.
 */
package cn.ixmeren.fuli.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.ixmeren.fuli.AppConfig;
import cn.ixmeren.fuli.data.ClientException;
import cn.ixmeren.fuli.data.model.Comment;
import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.ui.base.DataPresenter;
import cn.ixmeren.fuli.ui.mvpview.PhotoDetailMvpView;
import cn.ixmeren.fuli.util.BitmapUtil;
import cn.ixmeren.fuli.util.FileUtil;
import cn.ixmeren.fuli.util.ImageLoaderUtil;
import cn.ixmeren.fuli.util.LauncherUtil;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhotoDetailPresenter extends DataPresenter<PhotoDetailMvpView> {
    public PhotoDetailPresenter(Context context) {
        super(context);
    }

    public void sharePost(Context context, Post post) {
        // Sharing needs no result callback; it only passes the image URL to LauncherUtil.
        LauncherUtil.startShare(context, post.getFeedImageUrl());
    }

    public void savePhoto(Context context, String uri) {
        // Write-storage permission is requested first. A denial becomes a ClientException that
        // reaches onError and is reported as a failed save.
        Subscription subscription = RxPermissions.getInstance(context)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .flatMap((granted) -> {
                    if (granted) {
                        // The bitmap loads on an IO thread and is delivered on the main thread, so
                        // the file write in the next step also runs on the main thread.
                        return ImageLoaderUtil.load(context, uri)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    } else {
                        return Observable.error(
                                new ClientException("Can not write to external storage"));
                    }
                })
                .flatMap((b) -> {
                    try {
                        // Files go into the pictures directory under a random .jpg name. A null
                        // Uri from BitmapUtil.save becomes an error, and any thrown exception is
                        // fed into the stream instead of escaping the lambda.
                        File file = new File(AppConfig.Storage.getDirPictures(),
                                FileUtil.createRandomFileName("jpg"));
                        Uri result = BitmapUtil.save(context, file, b);
                        return result != null ? Observable.just(result)
                                : Observable.error(new ClientException("Can not save bitmap"));
                    } catch (Exception e) {
                        return Observable.error(e);
                    }
                })
                .subscribe(new Subscriber<Uri>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().onBitmapSaveDone(e, null);
                    }

                    @Override
                    public void onNext(Uri uri) {
                        // A media-scan broadcast for the saved file lets the media scanner index
                        // the new image before the view is told it succeeded.
                        context.sendBroadcast(
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        getMvpView().onBitmapSaveDone(null, uri);
                    }
                });
        // Registered so the base presenter can manage the chain along with its other
        // subscriptions.
        addSubscription(subscription);
    }

    /**
     * Runs synchronously on the calling thread. An id of -1 means the insert failed. On success,
     * the row id is reported.
     */
    public void savePost(Context context, Post post) {
        try {
            long id = getDataManager().savePost(context, post);
            // A returned id of -1 is turned into a ClientException naming the image URL.
            if (id != -1) {
                getMvpView().onPostSaveDone(null, id);
            } else {
                getMvpView().onPostSaveDone(
                        new ClientException("Failed to insert " + post.getFeedImageUrl()), -1);
            }
        } catch (Exception e) {
            getMvpView().onPostSaveDone(e, -1);
        }
    }

    public void deletePost(Context context, long dbId) {
        // Runs synchronously. A count above zero means success, while zero rows means nothing
        // matched the id and is reported as an error.
        int row = getDataManager().deleteFeed(context, dbId);
        if (row > 0) {
            getMvpView().onPostDeleteDone(null);
        } else {
            getMvpView().onPostDeleteDone(
                    new ClientException("Failed to delete " + dbId));
        }
    }

    public void postComment(String feedUrl, String content) {
        // The request runs on an IO thread and its result is handled on the main thread, where the
        // view updates its widgets.
        Subscription subscription = getDataManager().postComment(feedUrl, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Comment>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().onPostCommentDone(e, null);
                    }

                    @Override
                    public void onNext(Comment comment) {
                        getMvpView().onPostCommentDone(null, comment);
                    }
                });
        addSubscription(subscription);
    }
}
