// Stand-in for the Google Maps client (com.google.android.gms.maps.model.CameraPosition): the
// point at the centre of the map and the zoom level.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    /**
     * Only target and zoom are kept. The real class also has tilt and bearing, and its constructor
     * takes all four.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
