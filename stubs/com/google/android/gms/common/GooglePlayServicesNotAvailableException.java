// Stand-in for the Google Play services client library
// (com.google.android.gms.common.GooglePlayServicesNotAvailableException): the services are missing.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {

    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
