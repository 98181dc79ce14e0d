// Stand-in for the LeanCloud SDK (a sign-in and storage service), which Maven Central does not
// serve: its entry point. The stand-in keeps its data in this process (see AVObject), so there is
// nothing to connect to.
package com.avos.avoscloud;

import android.content.Context;
import android.util.Log;

public class AVOSCloud {

    public static void initialize(Context context, String applicationId, String clientKey) {
        Log.d("AVOSCloud", "initialize " + applicationId);
    }
}
