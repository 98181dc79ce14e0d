/*
 * Stand-in for com.bugtags.library.Bugtags
 * (Bugtags crash-report SDK, not served on Maven Central). Written for this app from its callers
 * (AppConfig and the given biz b, c and d): no network; it keeps what it is told in memory and logs
 * it under the tag "Bugtags".
 */
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

import com.bugtags.library.issue.f;
import com.bugtags.library.utils.j;

public class Bugtags {

    /**
     * Keeps the settings and hands over to the SDK's start sequence with a new issue.
     */
    public static void start(String appKey, Application application, int invocationEvent,
                             BugtagsOptions options) {
        com.bugtags.library.biz.j.a(appKey, application, invocationEvent, options);
        com.bugtags.library.biz.d.a().a(new f());
    }

    public static void onResume(Activity activity) {
        j.c(" onResume: ", activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        j.c(" onPause: ", activity.getClass().getSimpleName());
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            j.c(" user step: ", activity.getClass().getSimpleName());
        }
    }

    public static void sendException(Throwable e) {
        j.c(" sendException: ", e);
    }
}
