/*
 * Checks by class name whether a given service class is among the running services that the
 * ActivityManager reports.
 */
package cn.ixmeren.fuli.util;

import android.app.ActivityManager;
import android.content.Context;

public class AndroidComponentUtil {

    /**
     * True when the activity manager lists a running service of this class.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list rather than a capped number of entries, and
        // the first class-name match returns true.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
