/*
 * Stand-in for com.bugtags.library.rest.b
 * (Bugtags crash-report SDK, not served on Maven Central). Written for this app from its callers
 * (AppConfig and the given biz b, c and d): no network; it keeps what it is told in memory and logs
 * it under the tag "Bugtags".
 */
package com.bugtags.library.rest;

/**
 * An answer, or a failure, of a request.
 */
public interface b {
    void a(com.bugtags.library.utils.h result);
}
