/*
 * Stand-in for com.bugtags.library.utils.j
 * (Bugtags crash-report SDK, not served on Maven Central). Written for this app from its callers
 * (AppConfig and the given biz b, c and d): no network; it keeps what it is told in memory and logs
 * it under the tag "Bugtags".
 */
package com.bugtags.library.utils;

import android.util.Log;

/**
 * The SDK's log.
 */
public class j {

    public static void c(String message, Object value) {
        Log.d("Bugtags", message + value);
    }
}
