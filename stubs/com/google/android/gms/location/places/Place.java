// Stand-in for the Google Play services places client (com.google.android.gms.location.places.Place):
// a named point that the user picked.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    CharSequence getName();

    LatLng getLatLng();
}
