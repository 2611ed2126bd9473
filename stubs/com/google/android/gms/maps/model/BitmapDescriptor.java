// Stand-in for the Google Maps client (com.google.android.gms.maps.model.BitmapDescriptor): the
// image of a marker. getBitmap() is the stand-in map's way to draw it.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
