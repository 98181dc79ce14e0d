/*
 * Stand-in for com.bugtags.library.BugtagsService
 * (Bugtags crash-report SDK, not served on Maven Central). Written for this app from its callers
 * (AppConfig and the given biz b, c and d): no network; it keeps what it is told in memory and logs
 * it under the tag "Bugtags".
 */
package com.bugtags.library;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bugtags.library.utils.j;

/**
 * Started by the start sequence, and with start_type 100 and a url for the user's avatar; it only
 * logs what it was asked and stops.
 */
public class BugtagsService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        j.c(" service start_type: ", intent.getIntExtra("start_type", 0));
        j.c(" service url: ", intent.getStringExtra("url"));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
