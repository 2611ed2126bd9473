// Stand-in for the Google Play services client library (com.google.android.gms.common.GoogleApiAvailability):
// names of status codes and the dialog that tells the user about one.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public String getErrorString(int errorCode) {
        // Every non-zero code reads as unknown here, while Play services gives the codes it
        // defines their own names, such as SERVICE_MISSING.
        return errorCode == ConnectionResult.SUCCESS ? "SUCCESS" : "UNKNOWN_ERROR_CODE(" + errorCode + ")";
    }

    /**
     * A dialog naming the error. There is no screen that could repair it, so requestCode has no
     * activity to start and the dialog only closes.
     */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("Сервисы Google Play")
                .setMessage("Сервисы Google Play недоступны: " + getErrorString(errorCode))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
