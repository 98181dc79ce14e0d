package cn.ixmeren.fuli;

import android.app.Application;

import cn.ixmeren.fuli.util.LauncherUtil;

import timber.log.Timber;

/**
 * Sets up the third-party libraries, logging and the daily time-to-rest alarm once per process.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.ThirdParty.init(this);
        Timber.plant(new Timber.DebugTree());
        LauncherUtil.startTimeToRestAlarm(this);
    }
}
