// Stand-in for the statistics service's SDK, which no registry serves:
// it keeps the app id from init and logs each behaviour it is given, once initialised.
package com.jstv.mystat;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class JStatService {

    private static String appId;

    public static void init(Context context, String appId, String appSecret) {
        JStatService.appId = appId;
    }

    public static void saveBehaviors(Context context, String userId, Map msg) {
        if (appId != null) {
            Log.i("JStatService", "appId=" + appId + " userId=" + userId + " " + msg);
        }
    }
}
