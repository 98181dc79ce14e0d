/*
 * Stand-in for com.bugtags.library.biz.g
 * (Bugtags crash-report SDK, not served on Maven Central). Written for this app from its callers
 * (AppConfig and the given biz b, c and d): no network; it keeps what it is told in memory and logs
 * it under the tag "Bugtags".
 */
package com.bugtags.library.biz;

/**
 * A fetched configuration: its data, when there is any, is applied as at start.
 */
class g implements com.bugtags.library.rest.b {

    final d a;

    g(d owner) {
        this.a = owner;
    }

    @Override
    public void a(com.bugtags.library.utils.h result) {
        if (result.b("data").d() > 0) {
            a.a(result.b("data"));
        }
    }
}
