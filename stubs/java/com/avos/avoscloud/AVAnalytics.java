// Stand-in for the LeanCloud SDK's analytics (a sign-in and storage service with page and event
// statistics): each call is only logged.
package com.avos.avoscloud;

import android.content.Context;
import android.util.Log;

public class AVAnalytics {
    private static final String TAG = "AVAnalytics";

    /**
     * Passing false is only logged, and the later calls still log, while the LeanCloud SDK then
     * stops gathering statistics.
     */
    public static void setAnalyticsEnabled(boolean enabled) {
        Log.d(TAG, "enabled " + enabled);
    }

    public static void setAppChannel(String channel) {
        Log.d(TAG, "channel " + channel);
    }

    public static void enableCrashReport(Context context, boolean enabled) {
        Log.d(TAG, "crash report " + enabled);
    }

    public static void onEvent(Context context, String event) {
        Log.d(TAG, "event " + event);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onFragmentStart(String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    public static void onFragmentEnd(String pageName) {
        Log.d(TAG, "page end " + pageName);
    }
}
