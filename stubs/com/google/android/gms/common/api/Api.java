// Stand-in for the Google Play services client library (com.google.android.gms.common.api.Api):
// names one service that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
