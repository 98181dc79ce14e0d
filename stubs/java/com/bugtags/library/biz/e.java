/*
 * Stand-in for com.bugtags.library.biz.e
 * (Bugtags crash-report SDK, not served on Maven Central). Written for this app from its callers
 * (AppConfig and the given biz b, c and d): no network; it keeps what it is told in memory and logs
 * it under the tag "Bugtags".
 */
package com.bugtags.library.biz;

/**
 * The start sequence's listener on the issue relay.
 */
class e implements com.bugtags.library.issue.relay.d.a {

    e(d owner) {
    }
}
