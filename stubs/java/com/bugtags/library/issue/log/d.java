/*
 * Stand-in for com.bugtags.library.issue.log.d
 * (Bugtags crash-report SDK, not served on Maven Central). Written for this app from its callers
 * (AppConfig and the given biz b, c and d): no network; it keeps what it is told in memory and logs
 * it under the tag "Bugtags".
 */
package com.bugtags.library.issue.log;

import com.bugtags.library.utils.j;

/**
 * Console log tracking, attached to the issue relay.
 */
public class d {

    private static com.bugtags.library.issue.relay.d sRelay;

    public static void a(com.bugtags.library.issue.relay.d relay) {
        sRelay = relay;
        j.c(" console log tracking on: ", sRelay);
    }
}
