// Stand-in for the Google Play services location client (com.google.android.gms.location.LocationServices):
// the location service's name for GoogleApiClient.Builder.addApi and its fused provider.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
