/*
 * Holds app-wide constants and the calls into crash reporting (Bugtags), analytics and cloud
 * (AVOSCloud/AVAnalytics) and online configuration (Umeng). ThirdParty.init starts Bugtags and
 * initializes AVOSCloud with the keys held here, and the other ThirdParty methods call into those
 * same services. Activities report start and end through markActivityStart and markActivityEnd,
 * which pair Bugtags resume and pause with AVAnalytics resume and pause. Fragments report only
 * when their host activity carries AnalysisIncludeFragment. Event name constants go to markEvent,
 * and getOnlineConfig wraps an online-config lookup in an RxJava Observable.
 */
package cn.ixmeren.fuli;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;

import cn.ixmeren.fuli.annotation.AnalysisIncludeFragment;
import cn.ixmeren.fuli.ui.base.BaseFragment;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVOSCloud;
import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsOptions;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.io.File;
import java.lang.annotation.Annotation;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

public class AppConfig {

    /**
     * Preference file name plus the keys inside it for the photo-save and post-delete tip flags.
     */
    public interface Key {
        String PREFERENCES_NAME = "fulimanman";

        String PREFERENCES_IS_SHOW_PHOTO_SAVE_TIPS = "isShowPhotoSaveTips";
        String PREFERENCES_IS_SHOW_POST_DELETE_TIPS = "isShowPostDeleteTips";
    }

    public interface Notify {
        int TIME_FOR_REST = 1;
    }

    /** The "fuli.endpoint" system property when set (a stand-in server), else defaultUrl. */
    public static String endpoint(String defaultUrl) {
        return System.getProperty("fuli.endpoint", defaultUrl);
    }

    public static class Storage {
        private static final String DIR_FULI = "fulimanman";
        /**
         * Resolved once, when Storage is first loaded, as a "fulimanman" subfolder of the shared
         * public Pictures directory; new File does not create the folder on disk.
         */
        private static final File DIR_PICTURES = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), DIR_FULI);

        public static File getDirPictures() {
            return DIR_PICTURES;
        }
    }


    public static class ThirdParty {

        /**
         * App key passed to Bugtags.start in init.
         */
        public static final String BUGTAG_APP_KEY = "YOUR_BUGTAGS_APP_KEY";
        public static final String CHANNEL_OFFICIAL = "Official";
        public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
        public static final String LEAN_CLOUD_APP_ID = "YOUR_LEAN_CLOUD_APP_ID";
        public static final String LEAN_CLOUD_APP_KEY = "YOUR_LEAN_CLOUD_APP_KEY";
        public static final String FIR_TOKEN = "YOUR_FIR_TOKEN";
        // Sign up
        public static final String EVENT_SIGN_UP_ACTION_BUTTON_CLICK = "sign_up_action_button_click";

        // Navigation
        public static final String EVENT_NAVIGATION_LOGO_CLICK = "navigation_logo_click";
        public static final String EVENT_NAVIGATION_NAME_CLICK = "navigation_name_click";
        public static final String EVENT_NAVIGATION_DISCUSS_CLICK = "navigation_discuss_click";
        public static final String EVENT_NAVIGATION_ABOUT_CLICK = "navigation_about_click";
        public static final String EVENT_NAVIGATION_MENU_MEIZITU_CLICK = "navigation_menu_meizitu_click";
        public static final String EVENT_NAVIGATION_MENU_DBMEINV_CLICK = "navigation_menu_dbmeinv_click";
        public static final String EVENT_NAVIGATION_MENU_GANK_CLICK = "navigation_menu_gank_click";
        //Photo
        public static final String EVENT_PHOTO_SHARE_CLICK = "photo_share_click";
        //Notification
        public static final String EVENT_NOTIFICATION_TIME_TO_REST_CLICK = "notification_time_to_rest_click";
        // Update dialog
        public static final String EVENT_UPDATE_DIALOG_UPDATE_CLICK = "dialog_update_click";
        public static final String EVENT_UPDATE_DIALOG_DOWNLOAD_CLICK = "dialog_download_click";

        public static void init(Application context) {
            // All four Bugtags options are switched on: crash log, console log, user steps and a
            // screenshot with each crash.
            BugtagsOptions options = new BugtagsOptions.Builder().trackingCrashLog(true)
                    .trackingConsoleLog(true).trackingUserSteps(true).crashWithScreenshot(true).build();

            Bugtags.start(BUGTAG_APP_KEY, context, 0, options);

            AVAnalytics.setAnalyticsEnabled(true);

            // Every analytics event is tagged with the Official channel.
            AVAnalytics.setAppChannel(CHANNEL_OFFICIAL);

            // AVAnalytics crash reporting is turned off, which leaves crash capture to Bugtags;
            // AVOSCloud is then initialized last with the app id and key.
            AVAnalytics.enableCrashReport(context, false);

            AVOSCloud.initialize(context, LEAN_CLOUD_APP_ID, LEAN_CLOUD_APP_KEY);
        }


        /**
         * Forwards the given string, such as one of the EVENT_ constants, to AVAnalytics as a
         * named event.
         */
        public static void markEvent(Context context, String event) {
            AVAnalytics.onEvent(context, event);
        }

        /**
         * Hands the touch event to Bugtags, whose user-step tracking is enabled in init.
         */
        public static void markDispatchTouchEvent(Activity activity, MotionEvent event) {
            Bugtags.onDispatchTouchEvent(activity, event);
        }

        /**
         * Resumes Bugtags first and AVAnalytics last. In between it scans the class annotations,
         * and for an activity not marked AnalysisIncludeFragment it logs the simple class name as
         * the page name. Marked activities have their fragments named instead, through
         * getPageName.
         */
        public static void markActivityStart(Activity activity) {
            Bugtags.onResume(activity);

            Class clazz = activity.getClass();
            Annotation[] annotations = clazz.getAnnotations();
            boolean isIncludeFragment = false;
            for (Annotation annotation : annotations) {
                if (annotation instanceof AnalysisIncludeFragment) {
                    isIncludeFragment = true;
                    break;
                }
            }
            if (!isIncludeFragment) {
                String pageName = clazz.getSimpleName();

                Timber.d("Page name: %s ", pageName);
            }

            AVAnalytics.onResume(activity);
        }

        /**
         * Mirrors markActivityStart by pausing Bugtags first and AVAnalytics last, so a start/end
         * pair brackets the activity in both services.
         */
        public static void markActivityEnd(Activity activity) {
            Bugtags.onPause(activity);

            Class clazz = activity.getClass();
            Annotation[] annotations = clazz.getAnnotations();
            boolean isIncludeFragment = false;
            for (Annotation annotation : annotations) {
                if (annotation instanceof AnalysisIncludeFragment) {
                    isIncludeFragment = true;
                    break;
                }
            }
            if (!isIncludeFragment) {
                String pageName = clazz.getSimpleName();
            }

            AVAnalytics.onPause(activity);
        }

        /**
         * Reports a fragment start only when getPageName gives a non-empty name, which means only
         * for fragments hosted by an annotated activity; the log line also records the
         * user-visible hint.
         */
        public static void markFragmentStart(Fragment fragment) {
            String pageName = getPageName(fragment);

            if (!TextUtils.isEmpty(pageName)) {
                Timber.d("Page name: %s is visible %s ", pageName, fragment.getUserVisibleHint());
                AVAnalytics.onFragmentStart(pageName);
            }
        }

        /**
         * Uses the same filter as markFragmentStart, so start and end are reported for the same
         * fragments under the same name.
         */
        public static void markFragmentEnd(Fragment fragment) {
            String pageName = getPageName(fragment);

            if (!TextUtils.isEmpty(pageName)) {
                AVAnalytics.onFragmentEnd(pageName);
            }
        }

        // Fragment pages are only tracked when the host activity is annotated with AnalysisIncludeFragment
        private static String getPageName(Fragment fragment) {
            // The fragment has to be attached, because the host activity returned here is
            // dereferenced on the next line.
            Activity activity = fragment.getActivity();
            Class clazz = activity.getClass();
            Annotation[] annotations = clazz.getAnnotations();
            String pageName = null;
            for (Annotation annotation : annotations) {
                if (annotation instanceof AnalysisIncludeFragment) {
                    // The name is the fragment's simple class name, plus its page title when it is
                    // a BaseFragment with a non-null title. A class PhotoFragment titled Hot gives
                    // "PhotoFragment-Hot", and with a null title just "PhotoFragment"; without the
                    // annotation the result stays null.
                    pageName = fragment.getClass().getSimpleName();

                    if (fragment instanceof BaseFragment) {
                        String title = ((BaseFragment) fragment).getPageTitle();

                        if (title != null) {
                            pageName = pageName + "-" + title;
                        }
                    }
                    break;
                }
            }
            return pageName;
        }

        /**
         * Work is deferred until subscription, and each subscriber triggers its own fetch, which
         * runs on the subscribing thread because run() is called directly. The subscriber then
         * gets the value for key followed by onCompleted, or only onError if any step throws.
         */
        public static Observable<String> getOnlineConfig(final Context context, final String key) {
            return Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    try {
                        OnlineConfigAgent.getInstance().setDebugMode(false);
                        OnlineConfigAgent.getInstance().new b(context.getApplicationContext()).run();

                        String data = OnlineConfigAgent.getInstance().getConfigParams(context, key);
                        subscriber.onNext(data);
                    } catch (Exception e) {
                        subscriber.onError(e);
                        // Returning here keeps onCompleted from following onError, which the
                        // Observable contract forbids.
                        return;
                    }
                    subscriber.onCompleted();
                }
            });
        }


        /**
         * Sends a handled throwable to Bugtags, separately from the crashes it captures by itself.
         */
        public static void markException(Throwable e) {
            Bugtags.sendException(e);
        }
    }
}
