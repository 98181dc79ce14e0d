/*
 * Stand-in for com.bugtags.library.biz.h
 * (Bugtags crash-report SDK, not served on Maven Central). Written for this app from its callers
 * (AppConfig and the given biz b, c and d): no network; it keeps what it is told in memory and logs
 * it under the tag "Bugtags".
 */
package com.bugtags.library.biz;

/**
 * A configuration that could not be fetched: only logged.
 */
class h implements com.bugtags.library.rest.b {

    h(d owner) {
    }

    @Override
    public void a(com.bugtags.library.utils.h result) {
        com.bugtags.library.utils.j.c(" configuration not fetched: ", result.c("error"));
    }
}
