/*
 * Does the photo viewer's data work and reports each outcome to the attached PhotoMvpView as an
 * error-or-result callback. The stored-post lookup and photo saving are Rx chains whose
 * subscriptions go to addSubscription. Saving and deleting a post call the data manager directly
 * and report before returning. Photo saving runs a permission request, bitmap load, file write and
 * media scan in that order, and any failing step becomes the single error callback.
 */
package cn.ixmeren.fuli.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import cn.ixmeren.fuli.AppConfig;
import cn.ixmeren.fuli.data.ClientException;
import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.ui.base.DataPresenter;
import cn.ixmeren.fuli.ui.mvpview.PhotoMvpView;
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

public class PhotoPresenter extends DataPresenter<PhotoMvpView> {

  public PhotoPresenter(Context context) {
    super(context);
  }

  /**
   * Each Post the local lookup emits reaches the view with a null error; a failure reaches it with
   * a null post.
   */
  public void loadPost(Context context, String imageUrl) {
    Subscription sub = getDataManager().getLocalPost(imageUrl)
        .subscribe(new Subscriber<Post>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            getMvpView().onLocalPostLoad(e, null);
          }

          @Override
          public void onNext(Post post) {
            getMvpView().onLocalPostLoad(null, post);
          }
        });

    addSubscription(sub);
  }

  public void sharePost(Context context, Post post) {
    LauncherUtil.startShare(context, post.getFeedImageUrl());
  }

  public void savePhoto(Context context, String url) {
    Subscription sub = RxPermissions.getInstance(context)
        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .flatMap(granted -> {
                  if (granted) {
                    // The load runs on the io scheduler and delivers its result on the main
                    // thread, so the file write below and the view callback both run on the main
                    // thread.
                    return ImageLoaderUtil.load(context, url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                  }
                  else {
                    return Observable.error(new ClientException("Can not write to external storage"));
                  }
                })
                .flatMap(bitmap -> {
                  Observable<Uri> uriOb;
                  try {
                    // Each save gets a new random .jpg name in the app's pictures directory, so
                    // saving one photo twice makes two files.
                    File file = new File(AppConfig.Storage.getDirPictures(), FileUtil.createRandomFileName("jpg"));
                    Uri uri = BitmapUtil.save(context, file, bitmap);
                    // A null Uri from BitmapUtil.save and any exception during the write both
                    // become errors, so onError is the only failure path.
                    if (uri != null) {
                      uriOb = Observable.just(uri);
                    }
                    else {
                      uriOb = Observable.error(new ClientException("Can not save bitmap"));
                    }
                  }
                  catch (Exception e) {
                    uriOb = Observable.error(e);
                  }
                  return uriOb;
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
                    // The media scanner broadcast asks the system to index the new file so it
                    // appears in gallery apps.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    getMvpView().onBitmapSaveDone(null, uri);
                  }
                });

    addSubscription(sub);
  }

  public void savePost(Context context, Post post) {
    try {
      long rowId = getDataManager().savePost(context, post);
      // A row id of -1 counts as a failed insert and is reported with -1 and a ClientException
      // that names the image URL.
      if (rowId != -1) {
        getMvpView().onPostSaveDone(null, rowId);
      }
      else {
        getMvpView().onPostSaveDone(
            new ClientException("Failed to insert " + post.getFeedImageUrl()), -1);
      }
    }
    catch (Exception e) {
      getMvpView().onPostSaveDone(e, -1);
    }
  }

  public void deletePost(Context context, long dbId) {
    int rows = getDataManager().deleteFeed(context, dbId);
    // Zero affected rows, for example when the id matches no row, counts as a failure; exceptions
    // thrown by deleteFeed are not caught here.
    if (rows > 0) {
      getMvpView().onPostDeleteDone(null);
    }
    else {
      getMvpView().onPostDeleteDone(
          new ClientException("Failed to delete " + dbId));
    }
  }
}
