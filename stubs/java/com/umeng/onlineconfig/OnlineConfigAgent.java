package com.umeng.onlineconfig;

// Stand-in for the online-parameters SDK (com.umeng.onlineconfig.OnlineConfigAgent), which Maven
// Central does not serve. Written from what AppConfig.getOnlineConfig calls. Runnable `b` fetches the
// parameters (a JSON object of strings) from the stand-in server at the "fuli.endpoint" system
// property (path /onlineconfig); with the property unset there is no server and none are kept.

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

public class OnlineConfigAgent {

    private static final OnlineConfigAgent sInstance = new OnlineConfigAgent();

    private volatile Map<String, String> mParams = Collections.emptyMap();

    public static OnlineConfigAgent getInstance() {
        return sInstance;
    }

    public void setDebugMode(boolean debug) {
    }

    /**
     * The value last fetched for key, or null.
     */
    public String getConfigParams(Context context, String key) {
        return mParams.get(key);
    }

    public class b implements Runnable {

        public b(Context context) {
        }

        @Override
        public void run() {
            String endpoint = System.getProperty("fuli.endpoint");
            if (endpoint == null) {
                return;
            }
            try (Reader reader = new InputStreamReader(new URL(new URL(endpoint), "/onlineconfig").openStream(), "UTF-8")) {
                mParams = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
