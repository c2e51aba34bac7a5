/*
 * Keeps the activity that most recently set itself as current, in one static field shared
 * app-wide.
 */
package net.duohuo.core.ioc;

import android.app.Activity;

public class Ioc {

    private static Activity currentActivity;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}
