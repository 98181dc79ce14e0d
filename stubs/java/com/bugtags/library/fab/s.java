/*
 * Stand-in for com.bugtags.library.fab.s
 * (Bugtags crash-report SDK, not served on Maven Central). Written for this app from its callers
 * (AppConfig and the given biz b, c and d): no network; it keeps what it is told in memory and logs
 * it under the tag "Bugtags".
 */
package com.bugtags.library.fab;

import com.bugtags.library.issue.pipeline.g;
import com.bugtags.library.issue.relay.d;

/**
 * The floating report button's controller, listening on both relays.
 */
public class s implements d.a, g.a, g.b {

    private static s sInstance;

    public static synchronized s a() {
        if (sInstance == null) {
            sInstance = new s();
        }
        return sInstance;
    }
}
