/*
 * Fetches the latest feed image URL, loads it as a bitmap and shows a notification with that
 * picture, which opens MainActivity on the gank page when tapped. The work runs once per start
 * intent on the IntentService worker thread. An empty URL yields an empty stream, so only
 * completion is logged and no notification appears; loading failures are only logged.
 */
package cn.ixmeren.fuli.data;

import android.app.IntentService;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import cn.ixmeren.fuli.AppConfig;
import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.ui.MainActivity;
import cn.ixmeren.fuli.util.AndroidComponentUtil;
import cn.ixmeren.fuli.util.DisplayUtil;
import cn.ixmeren.fuli.util.ImageLoaderUtil;
import cn.ixmeren.fuli.util.ThemeUtil;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import timber.log.Timber;

public class TimeToRestService extends IntentService {

    public TimeToRestService() {
        super("FuliTimeService");
    }

    /**
     * Explicit intent for this service; each start runs onHandleIntent once on the worker thread.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, TimeToRestService.class);
    }

    public static boolean isRunning(Context context) {
        // Running state is decided by AndroidComponentUtil rather than tracked in this class.
        return AndroidComponentUtil.isServiceRunning(context, TimeToRestService.class);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no binder; work arrives through start intents.
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Timber.v("Time for rest");

        DataManager dataManager = DataManager.getInstance(this);
        Subscription subscription = dataManager
                .getGankLatestFeed()
                .flatMap(url -> {
                    if(TextUtils.isEmpty(url)) {
                        return Observable.empty();
                    }
                    // Each non-empty URL is loaded into a Bitmap, and every loaded bitmap reaches
                    // onNext and becomes a notification.
                    return ImageLoaderUtil.load(getService(), url);
                })
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {
                        Timber.i("Get time for rest photo completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Get time for rest photo failed");
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        Timber.i("Get time for rest photo success");
                        notifyTimeForRest(bitmap);
                    }
                });
        subscription.unsubscribe();
    }

    public Service getService() {
        return this;
    }

    private void notifyTimeForRest(Bitmap bitmap) {
        String tickerText = getString(R.string.notify_time_for_rest_ticker);
        String contentTitle = getString(R.string.notify_time_for_rest_title);
        String contentText = getString(R.string.notify_time_for_rest_text);

        // Side length for the square collapsed large icon, obtained by passing 48 through
        // DisplayUtil.dp2px.
        int largeWidth = DisplayUtil.dp2px(48);

        // extractThumbnail scales and centre-crops the photo to a square of that side, so
        // non-square images lose their edges.
        Bitmap largeIcon = ThumbnailUtils.extractThumbnail(bitmap, largeWidth, largeWidth);
        // In the expanded view the large icon is replaced by the app logo, leaving the photo as
        // the big picture.
        Bitmap bigLargeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_48dp);


        Intent intent = new Intent(getService(), MainActivity.class);
        // The extras tell MainActivity which page to open and that it was launched from a click.
        intent.putExtra(MainActivity.EXTRA_INDEX, MainActivity.PAGE_GANK);
        intent.putExtra(MainActivity.EXTRA_CLICK_EVENT, true);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and
        // refreshes its extras instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(getService(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notifyBuilder =
                new NotificationCompat.Builder(getApplicationContext())
                        .setTicker(tickerText)
                        .setContentTitle(contentTitle)
                        .setContentText(contentText)
                        .setSmallIcon(R.drawable.ic_stat_notify_logo_24dp)
                        .setLargeIcon(largeIcon)
                        .setColor(ThemeUtil.getColorAccent(this))
                        .setShowWhen(true)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setStyle(new NotificationCompat.BigPictureStyle()
                                .bigLargeIcon(bigLargeIcon)
                                .bigPicture(bitmap)
                                .setBigContentTitle(contentTitle)
                        );

        // A fixed notification id means each new notification replaces the previous one instead of
        // stacking.
        NotificationManagerCompat.from(getService()).notify(AppConfig.Notify.TIME_FOR_REST, notifyBuilder.build());
    }
}
