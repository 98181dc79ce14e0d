/*
 * Checks the daily rest reminder from alarm to tap. After TestSupport.setUp, exactly one alarm is
 * expected to be registered; the test checks its type, repeat interval and 22:00 trigger, then
 * fires it. Firing starts TimeToRestService, whose onHandleIntent runs on a separate thread while
 * the test polls the notification manager until a notification exists. The test checks the
 * notification's title and picture shape, then sends its content intent to launch MainActivity.
 * MainActivity must show the gank page and log the click event.
 */
package cn.ixmeren.fuli.data;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.TestSupport;
import cn.ixmeren.fuli.ui.GankFragment;
import cn.ixmeren.fuli.ui.MainActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The App's daily alarm, the service's notification of today's gank photo, and its tap.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeToRestServiceTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void alarmNotifiesAndTapOpensGank() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Exactly one alarm must be scheduled once setUp finishes; a second registration of any
        // kind makes this fail.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // Compares the time of day in seconds since midnight: 22 * 3600 = 79200, so 22:00:00
        // passes, while 22:00:01 would give 79201 and fail.
        assertEquals(22 * 3600, at.get(Calendar.HOUR_OF_DAY) * 3600 + at.get(Calendar.MINUTE) * 60 + at.get(Calendar.SECOND));
        // ahead is the time left until the first trigger; it must lie in the future and at most
        // one day away.
        long ahead = alarm.triggerAtTime - System.currentTimeMillis();
        // A day may have 25 hours where the clocks change.
        assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY + AlarmManager.INTERVAL_HOUR);

        // Clears services started during setup, so the next started service is the one the fired
        // alarm starts.
        shadowOf(app).clearStartedServices();
        shadowOf(alarms).fireAlarm(alarm);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(TimeToRestService.class.getName(), start.getComponent().getClassName());
        // The platform runs onHandleIntent on the service's worker thread.
        TimeToRestService service = Robolectric.buildIntentService(TimeToRestService.class, start).create().get();
        // The test thread does not call onHandleIntent inline; it waits for the result below.
        new Thread(() -> service.onHandleIntent(start)).start();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Polls until the notification is posted, since the worker thread finishes at an unknown
        // moment.
        TestSupport.await(() -> shadowOf(notifications).size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.notify_time_for_rest_title), notification.extras.getString(Notification.EXTRA_TITLE));
        // Entry 0 of the gank feed is dated today: its picture is 240 x 320 (scaled to fit).
        Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
        // 240 / 320 = 0.75. Comparing the ratio rather than pixel sizes lets a scaled picture
        // pass, with 0.01 tolerance for rounding.
        assertEquals(0.75f, picture.getWidth() / (float) picture.getHeight(), 0.01f);

        notification.contentIntent.send();
        // Sending the pending intent records an activity start on the application; building
        // MainActivity from that intent runs its real handling of the tap.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.main_content_fragment) instanceof GankFragment);
        boolean marked = false;
        // The click is seen only through the log: any item whose message matches exactly sets
        // marked, and later items cannot unset it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AVAnalytics")) {
            marked |= item.msg.equals("event notification_time_to_rest_click");
        }
        assertTrue(marked);
    }
}
