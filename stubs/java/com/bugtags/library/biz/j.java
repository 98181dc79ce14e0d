/*
 * Stand-in for com.bugtags.library.biz.j
 * (Bugtags crash-report SDK, not served on Maven Central). Written for this app from its callers
 * (AppConfig and the given biz b, c and d): no network; it keeps what it is told in memory and logs
 * it under the tag "Bugtags".
 */
package com.bugtags.library.biz;

import android.content.Context;

import com.bugtags.library.BugtagsOptions;

/**
 * What Bugtags.start was given, and the flags that the server's settings change.
 */
public class j {

    private static Context sContext;
    private static String sAppKey;
    private static int sInvocationEvent;
    private static BugtagsOptions sOptions;
    private static boolean sAnon;
    private static String sAccessToken;

    public static void a(String appKey, Context context, int invocationEvent, BugtagsOptions options) {
        sContext = context;
        sAppKey = appKey;
        sInvocationEvent = invocationEvent;
        sOptions = options;
    }

    public static Context w() {
        return sContext;
    }

    public static String i() {
        return sAppKey;
    }

    public static int q() {
        return sInvocationEvent;
    }

    /**
     * Whether console logs are tracked.
     */
    public static boolean a() {
        return sOptions.isTrackingConsoleLog();
    }

    /**
     * The server's "anon" setting; false until a configuration sets it. b.e() asks for the
     * location only while it is true.
     */
    public static boolean d() {
        return sAnon;
    }

    public static void d(boolean anon) {
        sAnon = anon;
    }

    public static void a(String accessToken) {
        sAccessToken = accessToken;
        com.bugtags.library.utils.j.c(" access token: ", sAccessToken);
    }
}
