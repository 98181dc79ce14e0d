// Stand-in for the LeanCloud SDK's user (a sign-in and storage service): sign-up, log-in, the
// logged-in user and password reset. Users are stored objects of class "_User" (see AVObject);
// their passwords are kept apart and never handed out. The logged-in user lasts for the process.
// A new user's email stays unverified until verifyEmail, a call of this stand-in only, verifies it.
package com.avos.avoscloud;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AVUser extends AVObject {
    private static final String CLASS_NAME = "_User";
    /** Object id to password. */
    private static final Map<String, String> sPasswords = new HashMap<>();
    private static volatile AVUser sCurrentUser;

    private String mPassword;

    public AVUser() {
        super(CLASS_NAME);
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public String getUsername() {
        return getString("username");
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setEmail(String email) {
        put("email", email);
    }

    /** Creates the user with an unverified email and logs it in. */
    public void signUp() throws AVException {
        synchronized (sStore) {
            if (findUser("username", getUsername()) != null) {
                throw new AVException(AVException.USERNAME_TAKEN, "Username has already been taken.");
            }
            if (findUser("email", getString("email")) != null) {
                throw new AVException(AVException.EMAIL_TAKEN, "This email address has already been taken.");
            }
            put("emailVerified", false);
            save();
            sPasswords.put(getObjectId(), mPassword);
            mPassword = null;
            sCurrentUser = this;
        }
    }

    public static <T extends AVUser> T logIn(String username, String password, Class<T> clazz)
            throws AVException {
        synchronized (sStore) {
            String objectId = findUser("username", username);
            if (objectId == null) {
                throw new AVException(AVException.USER_DOESNOT_EXIST, "Could not find user.");
            }
            if (!Objects.equals(sPasswords.get(objectId), password)) {
                throw new AVException(AVException.USERNAME_PASSWORD_MISMATCH,
                        "The username and password mismatch.");
            }
            T user;
            try {
                user = clazz.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            user.load(objectId, table(CLASS_NAME).get(objectId));
            sCurrentUser = user;
            return user;
        }
    }

    /** The logged-in user, or null. */
    public static <T extends AVUser> T getCurrentUser(Class<T> clazz) {
        return clazz.cast(sCurrentUser);
    }

    /** Stands for mailing a reset link to the user of this email. */
    public static void requestPasswordReset(String email) throws AVException {
        synchronized (sStore) {
            if (findUser("email", email) == null) {
                throw new AVException(AVException.EMAIL_NOT_FOUND, "Could not find user with this email.");
            }
        }
        Log.d("AVUser", "password reset mail to " + email);
    }

    /**
     * Stand-in only (the SDK has no such call and the app never makes it): stands for the user
     * following the link of the verification mail sent to this email.
     */
    public static void verifyEmail(String email) {
        synchronized (sStore) {
            String objectId = findUser("email", email);
            if (objectId != null) {
                table(CLASS_NAME).get(objectId).put("emailVerified", true);
            }
        }
    }

    /** The id of the user whose field holds this value, or null; callers hold the lock of sStore. */
    private static String findUser(String key, String value) {
        for (Map.Entry<String, Map<String, Object>> entry : table(CLASS_NAME).entrySet()) {
            if (Objects.equals(entry.getValue().get(key), value)) {
                return entry.getKey();
            }
        }
        return null;
    }
}
