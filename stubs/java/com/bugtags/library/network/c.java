/*
 * Stand-in for com.bugtags.library.network.c
 * (Bugtags crash-report SDK, not served on Maven Central). Written for this app from its callers
 * (AppConfig and the given biz b, c and d): no network; it keeps what it is told in memory and logs
 * it under the tag "Bugtags".
 */
package com.bugtags.library.network;

import android.content.Context;

import com.bugtags.library.utils.j;

/**
 * The network client; with no network the stand-in keeps only its setup.
 */
public class c {

    private static i sConfig;

    public static void a(Context context, i config) {
        sConfig = config;
        j.c(" network app key: ", sConfig.mAppKey);
        j.c(" network invocation event: ", sConfig.mInvocationEvent);
    }
}
