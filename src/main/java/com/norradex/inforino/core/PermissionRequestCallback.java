/*
 * Callback told whether a runtime request for one of four permission kinds was granted or denied.
 */
package com.norradex.inforino.core;

import android.support.annotation.NonNull;

public interface PermissionRequestCallback {

    static enum Permission {
        Camera, Location, Storage, Calendar
    }

    void onPermissionGranted(@NonNull Permission permission);
    void onPermissionDenied(@NonNull Permission permission);
}
