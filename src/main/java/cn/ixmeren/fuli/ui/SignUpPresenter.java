/*
 * Runs the log-in, sign-up and password-reset requests of the data manager off the main thread and
 * reports each outcome to the attached SignUpMvpView on the main thread. Every request returns a
 * Subscription that is handed to the base presenter through addSubscription. Errors from the cloud
 * service are parsed from their JSON message and turned into ClientException values the view can
 * show, and a log-in for an unknown user is routed to a separate view callback.
 */
package cn.ixmeren.fuli.ui;

import android.content.Context;

import cn.ixmeren.fuli.data.ClientException;
import cn.ixmeren.fuli.ui.base.DataPresenter;
import cn.ixmeren.fuli.ui.mvpview.SignUpMvpView;

import com.avos.avoscloud.AVException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SignUpPresenter extends DataPresenter<SignUpMvpView> {
    public SignUpPresenter(Context context) {
        super(context);
    }

    public void signUp(String userName, String password, String email) {
        // Work runs on the IO scheduler and results arrive on the main thread, so the view
        // callbacks may touch widgets directly.
        Subscription s = getDataManager().signIn(userName, password, email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    // Success is reported from onNext rather than here, so completion needs no
                    // action.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message of an AVException is read as JSON with a numeric "code" and
                        // a text "error"; a missing code reads as 0 and falls to the default
                        // branch, which wraps the server text with the original exception as
                        // cause.
                        if (e instanceof AVException) {
                            try {
                                JSONObject data = new JSONObject(e.getMessage());
                                int code = data.optInt("code");
                                switch (code) {
                                    case AVException.USERNAME_TAKEN:
                                        e = ClientException.ErrorCode.USER_NAME_TAKE.newInstance();
                                        break;
                                    case AVException.EMAIL_TAKEN:
                                        e = ClientException.ErrorCode.EMAIL_TAKE.newInstance();
                                        break;
                                    default:
                                        String message = data.optString("error");
                                        e = new ClientException(message, e);
                                        break;
                                }
                            } catch (JSONException e1) {
                                e = ClientException.ErrorCode.PARSE_ERROR.newInstance();
                            }
                        }
                        // Exceptions that are not AVException reach the view unchanged.
                        getMvpView().onSignUpDone(e);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        getMvpView().onSignUpDone(null);
                    }
                });
        addSubscription(s);
    }

    public void login(String userName, String password) {
        Subscription s = getDataManager().login(userName, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof AVException) {
                            try {
                                JSONObject data = new JSONObject(e.getMessage());
                                int code = data.optInt("code");
                                switch (code) {
                                    case AVException.USERNAME_PASSWORD_MISMATCH:
                                        e = ClientException.ErrorCode.LOGIN_MISMATCH.newInstance();
                                        break;
                                    case AVException.USER_DOESNOT_EXIST:
                                        ClientException.ErrorCode.USER_NAME_NOT_REGISTER.newInstance();
                                        // An unknown user is not reported as a failure: the view
                                        // gets onUserNameNotRegister instead of onLoginDone, and
                                        // returns early so onLoginDone is never called for this
                                        // error.
                                        getMvpView().onUserNameNotRegister();
                                        return;
                                    default:
                                        String message = data.optString("error");
                                        e = new ClientException(message, e);
                                        break;
                                }
                            } catch (JSONException e1) {
                                // As in signUp, an unreadable error message is reported as a parse
                                // error.
                                e = ClientException.ErrorCode.PARSE_ERROR.newInstance();
                            }
                        }
                        getMvpView().onLoginDone(e);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        getMvpView().onLoginDone(null);
                    }
                });
        addSubscription(s);
    }


    public void resetPassword(String email) {
        Subscription s = getDataManager().resetPassword(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reset errors are passed to the view as they arrive, without the JSON
                        // translation used for log-in and sign-up.
                        getMvpView().onResetPasswordDone(e);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        getMvpView().onResetPasswordDone(null);
                    }
                });
        addSubscription(s);
    }
}
