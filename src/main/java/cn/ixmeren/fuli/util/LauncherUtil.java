/*
 * Collects static entry points that open the app's screens, external apps, services and system
 * features: alarms, downloads, sharing, email and the browser. Most of them build an Intent and
 * call startActivity or startService on the given context. Several wrap that call in try/catch and
 * report failure through a boolean, a -1 id or a toast, rather than throwing. startShare chains
 * ImageLoaderUtil.load into shareBitmap, fetching off the main thread and sharing on it.
 */
package cn.ixmeren.fuli.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.data.SyncService;
import cn.ixmeren.fuli.data.TimeToRestService;
import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.ui.AboutFragment;
import cn.ixmeren.fuli.ui.ChargeFragment;
import cn.ixmeren.fuli.ui.MeizituGroupFragment;
import cn.ixmeren.fuli.ui.PhotoDetailActivity;
import cn.ixmeren.fuli.ui.PhotoViewActivity;
import cn.ixmeren.fuli.ui.PostGalleryFragment;
import cn.ixmeren.fuli.ui.SignUpActivity;
import cn.ixmeren.fuli.ui.simple.SimpleActivity;
import cn.ixmeren.fuli.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class LauncherUtil {

    public static void startTimeToRestAlarm(Context context) {
        Timber.v("Start alarm");

        // next 22:00, today or tomorrow
        long now = System.currentTimeMillis();
        // Calendar.getInstance uses the default time zone, so 22:00 means device-local time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);

        calendar.set(Calendar.HOUR_OF_DAY, 22);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // If 22:00 today has already passed, the first alarm moves to tomorrow. At 23:15 it fires
        // tomorrow at 22:00, while at 21:00 it fires today. A lenient Calendar normalises an
        // overflowing day, so day 31 plus one rolls into the next month.
        if (now > calendar.getTimeInMillis()) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        }


        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call.
        // AlarmManager therefore replaces the earlier alarm instead of stacking another one.
        PendingIntent pi = PendingIntent.getService(context, 0, new Intent(context, TimeToRestService.class), PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The system may shift inexact alarms. The interval is one day, and RTC_WAKEUP wakes the
        // device.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);

    }

    /**
     * The review toast appears only if startActivity did not throw. For example, when no app can
     * open the link, the "can not open" toast is shown instead.
     */
    public static void startAppInMarket(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.coolapk.com/apk/cn.ixmeren.fuli"));
            context.startActivity(intent);
            Toast.show(context, R.string.tips_give_me_a_good_revie);
        } catch (Exception e) {
            Toast.show(context, R.string.tips_can_not_open);
        }
    }

    public static void startPhotoDetail(Context context, Post post) {
        Intent intent = new Intent(context, PhotoDetailActivity.class);
        intent.putExtra(PhotoDetailActivity.EXTRA_POST, post);
        context.startActivity(intent);
    }

    /**
     * Wraps one post in a one-element list at index 0, so PhotoViewActivity always receives the
     * list form.
     */
    public static void startPhoto(Context context, Post post) {
        ArrayList<Post> posts = new ArrayList<>();
        posts.add(post);
        startPhoto(context, posts, 0);
    }

    /**
     * The index is passed through unchecked, so it must be a valid position in posts.
     */
    public static void startPhoto(Context context, ArrayList<Post> posts, int index) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra(PhotoViewActivity.EXTRA_POSTS, posts);
        intent.putExtra(PhotoViewActivity.EXTRA_INDEX, index);
        context.startActivity(intent);
    }


    /**
     * Loads on the IO scheduler and observes on the main thread, because toasts and startActivity
     * must run there. If the bitmap comes back null, the stream just completes and no toast
     * appears.
     */
    public static void startShare(final Context context, String url) {
        ImageLoaderUtil
                .load(context, url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.show(context, R.string.tips_can_not_share_pic);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        boolean success = shareBitmap(context, bitmap);
                        if (!success) {
                            Toast.show(context, R.string.tips_can_not_share_pic);
                        }
                    }
                });
    }

    /**
     * Writes the bitmap to the cache through BitmapUtil, then offers the resulting Uri to a send
     * chooser. Any exception from saving or from starting the chooser yields false.
     */
    public static boolean shareBitmap(Context context, Bitmap bitmap) {

        boolean success;

        try {

            Uri bmpUri = BitmapUtil.saveToCache(context, bitmap);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.setType("image/*");
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.title_share_to)));
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    public static void startPhotoGallery(Context context) {
        SimpleActivity
                .Launcher
                .newInstance(context)
                .title(context.getString(R.string.title_my_favor))
                .fragmentClass(PostGalleryFragment.class)
                .start();
    }

    /**
     * ACTION_SENDTO with a mailto Uri limits the chooser to email apps. The result is false only
     * if starting the chooser throws.
     */
    public static boolean startFeedback(Context context) {
        boolean success;
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SENDTO);
            i.setData(Uri.fromParts("mailto", "feedback@fuli.example", null));
            context.startActivity(Intent.createChooser(i, context.getString(R.string.str_send_email)));
            success = true;
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    /**
     * First tries an explicit component for the market app's user page, passing the uid extra, and
     * launches only if that component resolves.
     */
    public static void startUserInMarket(Context context) {
        try {
            ComponentName componentName = new ComponentName("com.coolapk.market", "com.coolapk.market.activity.UserSpaceActivity");
            Intent intent = new Intent();
            intent.putExtra("uid", "123456");
            intent.setComponent(componentName);
            if (intent.resolveActivity(context.getPackageManager()) != null)
                context.startActivity(intent);
        } catch (Exception e) {
            // The web fallback runs only when the first attempt throws. FLAG_ACTIVITY_NEW_TASK
            // allows launching from a non-Activity context, and any error here is ignored.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://coolapk.com/u/123456"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(context.getPackageManager()) != null)
                    context.startActivity(intent);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * The same id serves as both the screen title and the fragment's "id" argument.
     */
    public static void startMeizituGroup(Context context, String id) {
        SimpleActivity
                .Launcher
                .newInstance(context).title(id).fragmentClass(MeizituGroupFragment.class).addArgs("id", id).start();
    }

    public static void startLogin(Context context) {
        Intent intent = new Intent(context, SignUpActivity.class);
        context.startActivity(intent);
    }

    public static void startAbout(Context context) {
        SimpleActivity
                .Launcher
                .newInstance(context)
                .title(context.getString(R.string.title_about))
                .fragmentClass(AboutFragment.class)
                .start();
    }

    /**
     * Returns the DownloadManager id from enqueue, or -1 if building or enqueuing the request
     * throws. The file is saved under the app's external Downloads directory with title as its
     * file name. The notification stays visible after the download completes.
     */
    public static long startDownload(Context context, String title, String downloadUrl) {

        long queue;
        try {
            DownloadManager.Request req = new DownloadManager.Request(Uri.parse(downloadUrl));

            req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            req.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, title);
            req.setTitle(title);
            req.setDescription(context.getString(R.string.notify_download_apk_desc));
            req.setMimeType("application/vnd.android.package-archive");
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            queue = dm.enqueue(req);
        } catch (Exception e) {
            e.printStackTrace();
            queue = -1;
        }

        return queue;
    }

    /**
     * NEW_TASK lets this start from a non-Activity context. The method returns false only when
     * startActivity throws.
     */
    public static boolean startBrowser(Context context, String url) {
        boolean success = false;

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            success = true;
        } catch (Exception e) {

        }

        return success;
    }

    /**
     * Each call sends a new start intent to SyncService.
     */
    public static void startSync(Context context) {
        Intent intent = new Intent(context, SyncService.class);
        context.startService(intent);
    }

    /**
     * Takes an Activity rather than a Context, and reads the screen title from it.
     */
    public static void startCharge(Activity activity) {
        SimpleActivity
                .Launcher
                .newInstance(activity)
                .title(activity.getString(R.string.title_charge))
                .fragmentClass(ChargeFragment.class)
                .start();
    }
}
