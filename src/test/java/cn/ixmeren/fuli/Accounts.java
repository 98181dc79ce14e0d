package cn.ixmeren.fuli;


import cn.ixmeren.fuli.data.UserManager;

import com.avos.avoscloud.AVUser;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the account tests share: fresh users in the LeanCloud stand-in (its users outlive a test),
 * logging out, and waiting for a toast or a text on screen.
 */
public class Accounts {

    /**
     * Signs a fresh user up through UserManager, which logs it in; gives its name.
     */
    public static String signUp(boolean verified) {
        String name = "u" + System.nanoTime();
        UserManager.getInstance().signUp(name, "secret1", email(name)).toBlocking().single();
        if (verified) {
            AVUser.verifyEmail(email(name));
        }
        return name;
    }

    public static String email(String name) {
        return name + "@mail.test";
    }

    /**
     * The app has no log-out, so the stand-in's logged-in user is dropped.
     */
    public static void logOut() throws Exception {
        Field current = AVUser.class.getDeclaredField("sCurrentUser");
        current.setAccessible(true);
        current.set(null, null);
    }

    /**
     * Waits for a toast with this text, then forgets the toasts shown so far.
     */
    public static void awaitToast(int res) throws Exception {
        String text = RuntimeEnvironment.getApplication().getString(res);
        TestSupport.await(() -> ShadowToast.showedToast(text));
        ShadowToast.reset();
    }
}
