/*
 * Gets the API key by running a fixed encoded string and a fixed key through AESHelper.decrypt;
 * any exception prints its stack trace and yields an empty string.
 */
package cn.ixmeren.fuli.util.auth;

public class AuthUtil {

    private static final String KEY = "YOUR_DECRYPTION_KEY";

    public static String getApiKey() {
        String apiKey;
        try {
            String enc = getNativeApiKey();
            apiKey = AESHelper.decrypt(KEY, enc);
        } catch (Exception e) {
            e.printStackTrace();
            apiKey = "";
        }
        return apiKey;
    }

    public static String getNativeApiKey() {
        return "D1D980553C1FD8A90C139D547BC06053";
    }
}
