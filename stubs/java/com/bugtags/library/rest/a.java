/*
 * Stand-in for com.bugtags.library.rest.a
 * (Bugtags crash-report SDK, not served on Maven Central). Written for this app from its callers
 * (AppConfig and the given biz b, c and d): no network; it keeps what it is told in memory and logs
 * it under the tag "Bugtags".
 */
package com.bugtags.library.rest;

import com.bugtags.library.utils.h;

import org.json.JSONObject;

import java.util.Collections;

/**
 * The app's configuration from the server, as {"data":{"members":{...},"settings":{...}}}. With no
 * network, the stand-in answers what a(h) was given, and fails when it was given nothing.
 */
public class a {

    private static h sConfiguration;

    /**
     * The configuration last answered, or null.
     */
    public static h a() {
        return sConfiguration;
    }

    /**
     * Stand-in only: sets what the server answers, as a run or a test needs it.
     */
    public static void a(h configuration) {
        sConfiguration = configuration;
    }

    public static void a(b success, b failure) {
        if (sConfiguration != null) {
            success.a(sConfiguration);
        } else {
            failure.a(new h(new JSONObject(Collections.singletonMap("error", "no network"))));
        }
    }
}
