/*
 * Stand-in for com.bugtags.library.rest.c
 * (Bugtags crash-report SDK, not served on Maven Central). Written for this app from its callers
 * (AppConfig and the given biz b, c and d): no network; it keeps what it is told in memory and logs
 * it under the tag "Bugtags".
 */
package com.bugtags.library.rest;

import com.bugtags.library.utils.h;

/**
 * The signed-in Bugtags user, as {"data":{"user":{...,"avatar":"..."},"access_token":"..."}}, or
 * null.
 */
public class c {

    private static h sUser;

    public static h a() {
        return sUser;
    }

    /**
     * Stand-in only: sets the saved user, as a run or a test needs it.
     */
    public static void a(h user) {
        sUser = user;
    }
}
