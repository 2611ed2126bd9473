// Stand-in for the Google Maps client (com.google.android.gms.maps.model.MarkerOptions): where a
// marker goes and its image (none: the map's default pin).
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    /**
     * Only position and icon are kept. The real class also has a title, an anchor and more.
     */
    private LatLng mPosition;
    private BitmapDescriptor mIcon;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }
}
