package cn.ixmeren.fuli.data;

import cn.ixmeren.fuli.data.model.User;

import com.avos.avoscloud.AVUser;

import rx.Observable;

/**
 * The LeanCloud account: sign-up, log-in, the logged-in user and its email check. Requests run on
 * the subscribing thread and fail with the SDK's AVException.
 */
public class UserManager {

    private static UserManager sInstance;

    public static UserManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserManager();
        }
        return sInstance;
    }

    private UserManager() {
    }

    /**
     * Emits one null item once logged in.
     */
    public Observable<Void> login(String userName, String password) {
        return Observable.fromCallable(() -> {
            AVUser.logIn(userName, password, User.class);
            return null;
        });
    }

    /**
     * Registers the user and logs it in; the email stays unverified until the user follows the
     * mail's link.
     */
    public Observable<Void> signUp(String userName, String password, String email) {
        return Observable.fromCallable(() -> {
            User user = new User();
            user.setUsername(userName);
            user.setPassword(password);
            user.setEmail(email);
            user.signUp();
            return null;
        });
    }

    public boolean isLogin() {
        return getUser() != null;
    }

    public String getUserName() {
        User user = getUser();
        return user == null ? null : user.getUsername();
    }

    public User getUser() {
        return AVUser.getCurrentUser(User.class);
    }

    /**
     * Asks the service, since the email is verified outside the app.
     */
    public Observable<Boolean> isEmailVerified() {
        return Observable.fromCallable(() -> {
            User user = getUser();
            user.fetch();
            return user.getBoolean("emailVerified");
        });
    }

    public Observable<Void> resetPassword(String email) {
        return Observable.fromCallable(() -> {
            AVUser.requestPasswordReset(email);
            return null;
        });
    }
}
