/*
 * Stand-in for com.bugtags.library.utils.m
 * (Bugtags crash-report SDK, not served on Maven Central). Written for this app from its callers
 * (AppConfig and the given biz b, c and d): no network; it keeps what it is told in memory and logs
 * it under the tag "Bugtags".
 */
package com.bugtags.library.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen that screenshots are taken of.
 */
public class m {

    public static void a(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        j.c(" screen: ", metrics.widthPixels + "x" + metrics.heightPixels);
    }
}
