package cn.ixmeren.fuli.util.auth;

import java.security.GeneralSecurityException;

public class AESHelper {

    /**
     * Not provided: by the project's rule the hidden key is not decoded here, so this always fails
     * and AuthUtil.getApiKey falls back to "".
     */
    public static String decrypt(String key, String encrypted) throws GeneralSecurityException {
        throw new GeneralSecurityException("Decryption is not available in this build");
    }
}
