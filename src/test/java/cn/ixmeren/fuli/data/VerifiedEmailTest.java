/*
 * Checks the outcomes of DataManager.verifiedEmail. A logged-out user and a user with an
 * unverified email each get a ClientException, with a different error code. Once the email is
 * verified, the same session emits one value. run subscribes a TestSubscriber, and refusal reads
 * the code of the first error it received.
 */
package cn.ixmeren.fuli.data;

import cn.ixmeren.fuli.Accounts;
import cn.ixmeren.fuli.TestSupport;

import com.avos.avoscloud.AVUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;

/**
 * DataManager.verifiedEmail, the gate of comments and favour sync.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifiedEmailTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @After
    public void tearDown() throws Exception {
        // Logs out after each test so a signed-up user does not carry over into the next one.
        Accounts.logOut();
    }

    private static TestSubscriber<Void> run(Observable<Void> observable) {
        TestSubscriber<Void> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        return subscriber;
    }

    private static ClientException.ErrorCode refusal(Observable<Void> observable) {
        // Expects at least one error and that it is a ClientException; an empty error list throws
        // IndexOutOfBoundsException, and another type throws ClassCastException.
        return ((ClientException) run(observable).getOnErrorEvents().get(0)).getErrorCode();
    }

    @Test
    public void refusesAGuestAndAnUnverifiedEmail() throws Exception {
        DataManager data = DataManager.getInstance(RuntimeEnvironment.getApplication());
        Accounts.logOut();
        assertEquals(ClientException.ErrorCode.USER_NOT_LOGIN, refusal(data.verifiedEmail()));
        // The returned name is what Accounts.email turns into the address that is verified below.
        String name = Accounts.signUp(false);
        assertEquals(ClientException.ErrorCode.EMAIL_NOT_VERIFIED, refusal(data.verifiedEmail()));
        // Verified later, outside the app: the same session passes.
        AVUser.verifyEmail(Accounts.email(name));
        run(data.verifiedEmail()).assertValueCount(1);
    }
}
