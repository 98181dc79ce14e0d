package cn.ixmeren.fuli.ui.mvpview;

import cn.ixmeren.fuli.ui.base.MvpView;

/**
 * Mvp sign up page activity.
 */
public interface SignUpMvpView extends MvpView {
    /**
     * Reported when the entered user name has no registered account.
     */
    void onUserNameNotRegister();

    /**
     * 登陆完成
     */
    void onLoginDone(Throwable throwable);

    /**
     * 注册完成
     */
    void onSignUpDone(Throwable throwable);

    /**
     * 重置密码完成
     */
    void onResetPasswordDone(Throwable throwable);
}
