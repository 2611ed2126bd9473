// Stand-in for the Google Play services client library (com.google.android.gms.common.GooglePlayServicesUtil):
// the availability check. The services are these stand-ins, built into the app, so they are
// always there; the error dialog is GoogleApiAvailability's.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** Nothing can be installed or updated to fix a stand-in error, so no error is recoverable. */
    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        // A dialog comes back here for any code, even SUCCESS, while Play services gives null for
        // a code that the user cannot resolve.
        return GoogleApiAvailability.getInstance().getErrorDialog(activity, errorCode, requestCode);
    }
}
