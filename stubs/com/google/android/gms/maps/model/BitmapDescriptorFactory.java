// Stand-in for the Google Maps client (com.google.android.gms.maps.model.BitmapDescriptorFactory):
// marker images drawn from app resources (a bitmap or any drawable, such as a <shape>), with the
// context that MapsInitializer.initialize was given.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.MapsInitializer;

public final class BitmapDescriptorFactory {

    /** Side in dp of a drawable that has no size of its own. */
    private static final int DEFAULT_SIZE_DP = 32;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        Context context = MapsInitializer.getContext();
        if (context == null) {
            throw new IllegalStateException("MapsInitializer.initialize() has not been called");
        }
        Drawable drawable = ContextCompat.getDrawable(context, resourceId);
        int defaultSize = Math.round(DEFAULT_SIZE_DP * context.getResources().getDisplayMetrics().density);
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : defaultSize;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : defaultSize;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }
}
