/*
 * Stand-in for com.bugtags.library.issue.pipeline.g
 * (Bugtags crash-report SDK, not served on Maven Central). Written for this app from its callers
 * (AppConfig and the given biz b, c and d): no network; it keeps what it is told in memory and logs
 * it under the tag "Bugtags".
 */
package com.bugtags.library.issue.pipeline;

/**
 * The two kinds of pipeline listener.
 */
public interface g {

    interface a {
    }

    interface b {
    }
}
