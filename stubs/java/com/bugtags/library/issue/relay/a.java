/*
 * Stand-in for com.bugtags.library.issue.relay.a
 * (Bugtags crash-report SDK, not served on Maven Central). Written for this app from its callers
 * (AppConfig and the given biz b, c and d): no network; it keeps what it is told in memory and logs
 * it under the tag "Bugtags".
 */
package com.bugtags.library.issue.relay;

import com.bugtags.library.utils.j;

import java.io.File;

/**
 * Sends on the issues kept in a folder; with no network the stand-in only logs when it starts.
 */
public class a {

    private static File sDir;

    public static void a(File dir) {
        sDir = dir;
    }

    public static void b() {
        j.c(" relay started on: ", sDir);
    }
}
