/*
 * Stand-in for com.bugtags.library.utils.i
 * (Bugtags crash-report SDK, not served on Maven Central). Written for this app from its callers
 * (AppConfig and the given biz b, c and d): no network; it keeps what it is told in memory and logs
 * it under the tag "Bugtags".
 */
package com.bugtags.library.utils;

import android.content.Context;

import java.io.File;

/**
 * The folder where issues are kept.
 */
public class i {

    private static File sDir;

    public static void a(Context context) {
        sDir = new File(context.getFilesDir(), "bugtags");
    }

    public static File c() {
        return sDir;
    }
}
