// Stand-in for the Google Maps client (com.google.android.gms.maps.model.Marker): a marker on the
// map. The stand-in map makes it with the action that takes it off the map again.
package com.google.android.gms.maps.model;

public final class Marker {

    /**
     * The position is fixed once the marker is made. The real Marker can be moved with
     * setPosition.
     */
    private final LatLng mPosition;
    private final Runnable mRemoveAction;

    public Marker(LatLng position, Runnable removeAction) {
        mPosition = position;
        mRemoveAction = removeAction;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void remove() {
        mRemoveAction.run();
    }
}
