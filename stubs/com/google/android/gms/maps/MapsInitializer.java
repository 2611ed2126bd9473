// Stand-in for the Google Maps client (com.google.android.gms.maps.MapsInitializer): readies the
// model factories before a map exists by keeping the application context; BitmapDescriptorFactory
// reads its resources with it (getContext() is the stand-in's own link between the two).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private static Context sContext;

    private MapsInitializer() {
    }

    /**
     * This returns nothing. The Maps SDK's initialize returns a status code.
     */
    public static synchronized void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static synchronized Context getContext() {
        return sContext;
    }
}
