/*
 * Login screen callbacks for success, and for failure with a message.
 */
package cn.ixmeren.fuli.ui.mvpview;

import cn.ixmeren.fuli.ui.base.MvpView;

/**
 * Mvp login page activity.
 */
public interface LoginMvpView extends MvpView {

    void onLoginSuccess();

    void onLoginFailed(String msg);

}
