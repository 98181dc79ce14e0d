/*
 * Photo detail screen callbacks for finished bitmap saves, post deletes and saves, and comment
 * posts; each gets that step's Throwable.
 */
package cn.ixmeren.fuli.ui.mvpview;

import android.net.Uri;

import cn.ixmeren.fuli.data.model.Comment;
import cn.ixmeren.fuli.ui.base.MvpView;

/**
 * Mvp photo info view
 */
public interface PhotoDetailMvpView extends MvpView {

    void onBitmapSaveDone(Throwable throwable, Uri uri);

    void onPostDeleteDone(Throwable throwable);

    void onPostSaveDone(Throwable throwable, long dbId);

    void onPostCommentDone(Throwable throwable, Comment comment);

}
