/*
 * Checks how SignUpPresenter turns backend failures into view callbacks, without a network. A
 * Robolectric shadow makes login and signUp of UserManager fail with whatever sFailure holds. The
 * attached view records each callback argument in mDone, and fail() sets the failure, calls the
 * presenter and returns the first record. The tests cover AVException codes, a message that is not
 * JSON, other exceptions, and detaching before a password reset ends.
 */
package cn.ixmeren.fuli.ui;

import cn.ixmeren.fuli.TestSupport;
import cn.ixmeren.fuli.data.ClientException;
import cn.ixmeren.fuli.data.UserManager;
import cn.ixmeren.fuli.ui.mvpview.SignUpMvpView;

import com.avos.avoscloud.AVException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * How SignUpPresenter maps the backend's failures, the backend being told what to fail with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignUpPresenterTest.FailingUserManager.class)
public class SignUpPresenterTest {
    /**
     * Static because Robolectric creates the shadow itself; fail() sets it before each call.
     */
    private static Throwable sFailure;

    @Implements(UserManager.class)
    public static class FailingUserManager {
        @Implementation
        protected Observable<Void> login(String userName, String password) {
            return Observable.error(sFailure);
        }

        @Implementation
        protected Observable<Void> signUp(String userName, String password, String email) {
            return Observable.error(sFailure);
        }
    }

    /**
     * Holds callback results in arrival order, with a fixed string standing for
     * onUserNameNotRegister.
     */
    private final List<Object> mDone = new ArrayList<>();
    private SignUpPresenter mPresenter;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        mPresenter = new SignUpPresenter(RuntimeEnvironment.getApplication());
        mPresenter.attachView(new SignUpMvpView() {
            public void onUserNameNotRegister() {
                mDone.add("not registered");
            }

            public void onLoginDone(Throwable throwable) {
                mDone.add(throwable);
            }

            public void onSignUpDone(Throwable throwable) {
                mDone.add(throwable);
            }

            public void onResetPasswordDone(Throwable throwable) {
                mDone.add(throwable);
            }
        });
    }

    private Object fail(boolean signUp, Throwable failure) throws Exception {
        sFailure = failure;
        // Cleared so that index 0 is this call's result and not one from an earlier call.
        mDone.clear();
        if (signUp) {
            mPresenter.signUp("name", "secret1", "name@mail.test");
        } else {
            mPresenter.login("name", "secret1");
        }
        // Waits for the presenter's asynchronous callback before reading the result.
        TestSupport.await(() -> !mDone.isEmpty());
        return mDone.get(0);
    }

    private ClientException.ErrorCode code(boolean signUp, Throwable failure) throws Exception {
        return ((ClientException) fail(signUp, failure)).getErrorCode();
    }

    private static AVException notJson() {
        // Code 0 with an HTML body stands for a reply whose message is not JSON.
        return new AVException(0, "") {
            @Override
            public String getMessage() {
                return "<html>502 Bad Gateway</html>";
            }
        };
    }

    @Test
    public void signUpMapsCodes() throws Exception {
        // Code 202 maps to USER_NAME_TAKE and 203 to EMAIL_TAKE.
        assertEquals(ClientException.ErrorCode.USER_NAME_TAKE, code(true, new AVException(202, "taken")));
        assertEquals(ClientException.ErrorCode.EMAIL_TAKE, code(true, new AVException(203, "taken")));
        // An unmapped code keeps its message, has no error code and wraps the original as the
        // cause.
        AVException other = new AVException(999, "Server busy");
        ClientException e = (ClientException) fail(true, other);
        assertEquals("Server busy", e.getMessage());
        assertNull(e.getErrorCode());
        assertSame(other, e.getCause());
        assertEquals(ClientException.ErrorCode.PARSE_ERROR, code(true, notJson()));
        IOException io = new IOException("offline");
        // A failure that is not an AVException reaches the view as the same instance, unwrapped.
        assertSame(io, fail(true, io));
    }

    @Test
    public void loginMapsCodes() throws Exception {
        // Code 211 on login gives the not-registered callback instead of onLoginDone.
        assertEquals("not registered", fail(false, new AVException(211, "no user")));
        TestSupport.settle();
        // After settling only that one record exists, so no login-done callback followed it.
        assertEquals(1, mDone.size());
        assertEquals(ClientException.ErrorCode.PARSE_ERROR, code(false, notJson()));
        assertEquals("Server busy", ((ClientException) fail(false, new AVException(999, "Server busy"))).getMessage());
    }

    @Test
    public void leavingBeforeAResetEndsDropsItsResult() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // Collects anything thrown unhandled on the test thread while the reset result is dropped.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        mPresenter.resetPassword("name@mail.test");
        mPresenter.detachView();
        TestSupport.settle();
        // Restores the thread's default handling, so later tests are not affected.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertEquals(0, crashes.size());
    }
}
