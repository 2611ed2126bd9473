// Stand-in for the Google Play services location client (com.google.android.gms.location.LocationRequest):
// how often and how precisely a listener wants fixes. The fused stand-in uses every enabled
// provider whatever the priority, and the interval as the providers' minimum time between fixes.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int mPriority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long mInterval = 60 * 60 * 1000;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        // A negative interval is kept here, while Play services rejects it with an
        // IllegalArgumentException.
        mInterval = millis;
        return this;
    }

    long getInterval() {
        return mInterval;
    }
}
