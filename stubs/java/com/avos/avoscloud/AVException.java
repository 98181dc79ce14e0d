// Stand-in for the LeanCloud SDK's error (a sign-in and storage service): its message is the
// service's JSON answer {"code":N,"error":"..."}.
package com.avos.avoscloud;

import org.json.JSONObject;

public class AVException extends Exception {
    public static final int USERNAME_TAKEN = 202;
    public static final int EMAIL_TAKEN = 203;
    public static final int EMAIL_NOT_FOUND = 205;
    public static final int USERNAME_PASSWORD_MISMATCH = 210;
    public static final int USER_DOESNOT_EXIST = 211;

    public AVException(int code, String error) {
        super("{\"code\":" + code + ",\"error\":" + JSONObject.quote(error) + "}");
    }
}
