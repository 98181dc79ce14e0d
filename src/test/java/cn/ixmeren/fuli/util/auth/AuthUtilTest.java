package cn.ixmeren.fuli.util.auth;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * With no decoder (the owner's rule) the API key is "".
 */
public class AuthUtilTest {

    @Test
    public void apiKeyIsEmptyWithoutADecoder() {
        assertEquals("", AuthUtil.getApiKey());
    }
}
