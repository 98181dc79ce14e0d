/*
 * Stand-in for com.bugtags.library.network.i
 * (Bugtags crash-report SDK, not served on Maven Central). Written for this app from its callers
 * (AppConfig and the given biz b, c and d): no network; it keeps what it is told in memory and logs
 * it under the tag "Bugtags".
 */
package com.bugtags.library.network;

/**
 * What the network client is set up with.
 */
public class i {

    final String mAppKey;
    final int mInvocationEvent;

    i(String appKey, int invocationEvent) {
        mAppKey = appKey;
        mInvocationEvent = invocationEvent;
    }

    public static class a {

        private String mAppKey;
        private int mInvocationEvent;

        public a a(String appKey) {
            mAppKey = appKey;
            return this;
        }

        public a a(int invocationEvent) {
            mInvocationEvent = invocationEvent;
            return this;
        }

        public i a() {
            return new i(mAppKey, mInvocationEvent);
        }
    }
}
