/*
 * Drives the account form that opens from the logo in MainActivity's drawer header. It fills the
 * nickname, password and email fields, presses the action button and waits for each expected
 * toast. The login-mismatch, register, validation, sign-up, reset-password and login outcomes are
 * checked in turn. After login it checks the drawer header and that a locally saved post's favour
 * id was cleared. mMain must be set before openFromLogo or header is called.
 */
package cn.ixmeren.fuli.ui;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixmeren.fuli.Accounts;
import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.TestSupport;
import cn.ixmeren.fuli.data.DataManager;
import cn.ixmeren.fuli.data.model.Post;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screen, opened from the drawer's logo of a running MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {
    private Application mApp;
    /**
     * Set in the test, after a known account exists and has logged out.
     */
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        mApp = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        Accounts.logOut();
    }

    private SignUpActivity openFromLogo() {
        mMain.getNavigationView().getHeaderView(0).findViewById(R.id.logo_view).performClick();
        return Robolectric.buildActivity(SignUpActivity.class, shadowOf(mMain).getNextStartedActivity())
                .setup().get();
    }

    /**
     * Sets all three fields on each call, so text left by an earlier submission is replaced; it
     * returns once the given toast has appeared.
     */
    private void submit(Activity activity, String name, String password, String email, int toast)
            throws Exception {
        ((EditText) activity.findViewById(R.id.nickname_view)).setText(name);
        ((EditText) activity.findViewById(R.id.password_view)).setText(password);
        ((EditText) activity.findViewById(R.id.email_view)).setText(email);
        activity.findViewById(R.id.action_button).performClick();
        Accounts.awaitToast(toast);
    }

    private String header() {
        // The drawer header shows the signed-in name with an "@" in front.
        TextView name = (TextView) mMain.getNavigationView().getHeaderView(0).findViewById(R.id.name_view);
        return name.getText().toString();
    }

    @Test
    public void loginRegisterAndResetPassword() throws Exception {
        String known = Accounts.signUp(false);
        Accounts.logOut();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();

        SignUpActivity form = openFromLogo();
        // A known name with the wrong password gives the login-mismatch toast.
        submit(form, known, "wrong1", "", R.string.tips_error_login_mismatch);
        // An unknown user switches the form to register.
        String name = "u" + System.nanoTime();
        // A name that is not registered turns the form to registering and asks for an email.
        submit(form, name, "secret1", "", R.string.tips_input_email_to_sign_up);
        assertEquals(View.VISIBLE, form.findViewById(R.id.email_view).getVisibility());
        submit(form, "", "secret1", Accounts.email(name), R.string.tips_input_name);
        // Thirty-one characters are added to the name to go past the allowed length.
        submit(form, name + "_123456789012345678901234567890", "secret1", Accounts.email(name),
                R.string.tips_name_too_long);
        submit(form, name, "secret1", "no-mail", R.string.tips_input_right_email);
        // A five-character password is refused with the 6-to-12 tip.
        submit(form, name, "12345", Accounts.email(name), R.string.tips_input_password_6_12);
        // This submission registers the account and the form closes.
        submit(form, name, "123456789012345678", Accounts.email(name), R.string.tips_sign_up_success);
        assertTrue(form.isFinishing());
        assertEquals("@" + name, header());

        // A known user logs in after asking for a new password; the local favours lose their ids.
        Accounts.logOut();
        Post post = new Post();
        post.setFeedImageUrl(TestSupport.url() + "img/dbmeinv/101.png");
        // A favour id on the local row lets the test see it cleared after the login.
        post.setFavorId("old-id");
        DataManager data = DataManager.getInstance(mApp);
        data.syncSavePost(mApp, post);
        form = openFromLogo();
        // The forgotten-password mode hides the nickname field and asks only for the email.
        form.findViewById(R.id.forget_password_button).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.nickname_view).getVisibility());
        submit(form, "", "", Accounts.email(known), R.string.tips_reset_password_send_email);
        form.findViewById(R.id.return_login_button).performClick();
        submit(form, known, "secret1", "", R.string.tips_login_success);
        assertTrue(form.isFinishing());
        assertEquals("@" + known, header());
        // After login the saved post is still there, but its favour id is empty.
        assertEquals("", data.getLocalPost(post.getFeedImageUrl()).toBlocking().single().getFavorId());
    }
}
