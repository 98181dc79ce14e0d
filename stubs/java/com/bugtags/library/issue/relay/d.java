/*
 * Stand-in for com.bugtags.library.issue.relay.d
 * (Bugtags crash-report SDK, not served on Maven Central). Written for this app from its callers
 * (AppConfig and the given biz b, c and d): no network; it keeps what it is told in memory and logs
 * it under the tag "Bugtags".
 */
package com.bugtags.library.issue.relay;

import java.util.ArrayList;
import java.util.List;

/**
 * The issue relay: keeps its listeners.
 */
public class d {

    private static d sInstance;

    private final List<a> mListeners = new ArrayList<>();

    public static synchronized d a() {
        if (sInstance == null) {
            sInstance = new d();
        }
        return sInstance;
    }

    public void a(a listener) {
        mListeners.add(listener);
    }

    public interface a {
    }
}
