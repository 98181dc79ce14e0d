/*
 * Loads the favorite post list from local storage and passes it to the attached
 * PostGalleryMvpView.
 */
package cn.ixmeren.fuli.ui;

import android.content.Context;

import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.ui.base.DataPresenter;
import cn.ixmeren.fuli.ui.mvpview.PostGalleryMvpView;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class PostGalleryPresenter extends DataPresenter<PostGalleryMvpView> {

  public PostGalleryPresenter(Context context) {
    super(context);
  }

  public boolean loadGallery() {
    Subscription subscription =
        getDataManager().getLocalFavorFeeds()
            .doOnSubscribe(() -> {
              getMvpView().onLoadStart();
            })
            .subscribe(new Subscriber<List<Post>>() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {
                getMvpView().onLoadError(e);
              }

              @Override
              public void onNext(List<Post> posts) {
                // Each emitted list goes to the view whole, and the view replaces its contents
                // with it.
                getMvpView().onLoadCompleted(posts);
              }
            });
    addSubscription(subscription);
    // Always true, so reloadData reports a started load whatever the outcome.
    return true;
  }
}
