/*
 * Photo screen callbacks for finished bitmap saves, post deletes, local post loads and post saves,
 * each given that step's Throwable.
 */
package cn.ixmeren.fuli.ui.mvpview;

import android.net.Uri;

import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.ui.base.MvpView;

public interface PhotoMvpView extends MvpView {
    void onBitmapSaveDone(Throwable throwable, Uri uri);

    void onPostDeleteDone(Throwable throwable);

    void onLocalPostLoad(Throwable throwable, Post post);

    void onPostSaveDone(Throwable throwable, long dbId);
}
