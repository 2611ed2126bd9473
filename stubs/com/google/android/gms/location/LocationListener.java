// Stand-in for the Google Play services location client (com.google.android.gms.location.LocationListener):
// receives the fixes of the fused location provider.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
