/*
 * Gallery page callbacks marking the start of a post load, its resulting list, or its error.
 */
package cn.ixmeren.fuli.ui.mvpview;

import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.ui.base.MvpView;

import java.util.List;

/**
 * Mvp for gallery page
 */
public interface PostGalleryMvpView extends MvpView {
    void onLoadStart();

    void onLoadCompleted(List<Post> posts);

    void onLoadError(Throwable throwable);
}
