/*
 * Stand-in for com.bugtags.library.issue.relay.j
 * (Bugtags crash-report SDK, not served on Maven Central). Written for this app from its callers
 * (AppConfig and the given biz b, c and d): no network; it keeps what it is told in memory and logs
 * it under the tag "Bugtags".
 */
package com.bugtags.library.issue.relay;

import com.bugtags.library.issue.pipeline.g;

import java.util.ArrayList;
import java.util.List;

/**
 * The pipeline relay: keeps its listeners of either kind.
 */
public class j {

    private static j sInstance;

    private final List<Object> mListeners = new ArrayList<>();

    public static synchronized j a() {
        if (sInstance == null) {
            sInstance = new j();
        }
        return sInstance;
    }

    public void a(g.a listener) {
        mListeners.add(listener);
    }

    public void a(g.b listener) {
        mListeners.add(listener);
    }
}
