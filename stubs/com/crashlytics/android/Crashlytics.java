// Stand-in for the Crashlytics crash-report client (com.crashlytics.android.Crashlytics):
// no report service is reachable here, so the breadcrumbs and non-fatal exceptions go to logcat.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    /**
     * Whatever is passed to log(String) here goes to logcat, whereas Crashlytics only adds such a
     * message to the next crash report and does not print it.
     */
    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }
}
