// Stand-in for the Google Maps client (com.google.android.gms.maps.CameraUpdate): a camera move
// (a point and zoom, or a box to fit into a given size), worked out on the Web Mercator plane
// where the whole world is a 256 dp square at zoom 0.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;
    private static final double MAX_LATITUDE = 85.05112878;

    private final LatLng mTarget;
    private final float mZoom;
    private final LatLngBounds mBounds;
    private final int mWidth;
    private final int mHeight;
    private final int mPadding;

    CameraUpdate(LatLng target, float zoom) {
        this(target, zoom, null, 0, 0, 0);
    }

    CameraUpdate(LatLngBounds bounds, int width, int height, int padding) {
        this(null, 0f, bounds, width, height, padding);
    }

    private CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
        mTarget = target;
        mZoom = zoom;
        mBounds = bounds;
        mWidth = width;
        mHeight = height;
        mPadding = padding;
    }

    /** The camera after this update, on a screen of the given density. */
    CameraPosition resolve(float density) {
        if (mBounds == null) {
            return new CameraPosition(mTarget, clampZoom(mZoom));
        }
        double west = worldX(mBounds.southwest.longitude);
        double east = worldX(mBounds.northeast.longitude);
        double north = worldY(mBounds.northeast.latitude);
        double south = worldY(mBounds.southwest.latitude);
        LatLng center = fromWorld((west + east) / 2, (north + south) / 2);
        double spanX = (east - west) * 256 * density;
        double spanY = (south - north) * 256 * density;
        // For a box that crosses the 180° meridian, with a southwest longitude of 170 and a
        // northeast one of -170, west is about 0.972 and east about 0.028. The span is then
        // negative, so only the height sets the zoom here, and the centre is at longitude 0, on
        // the far side of the world. The Maps API fits such a box across the 180° line instead.
        double fitX = spanX > 0 ? (mWidth - 2 * mPadding) / spanX : Double.POSITIVE_INFINITY;
        double fitY = spanY > 0 ? (mHeight - 2 * mPadding) / spanY : Double.POSITIVE_INFINITY;
        double scale = Math.min(fitX, fitY);
        float zoom = scale > 0 && !Double.isInfinite(scale) ? (float) (Math.log(scale) / Math.log(2)) : MAX_ZOOM;
        return new CameraPosition(center, clampZoom(zoom));
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** Pixels across the whole world at this zoom. */
    static double worldSize(float zoom, float density) {
        return 256 * density * Math.pow(2, zoom);
    }

    /** 0 at longitude -180 to 1 at 180. */
    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** 0 at the north edge of the map to 1 at the south edge. */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng fromWorld(double x, double y) {
        double clampedY = Math.max(worldY(MAX_LATITUDE), Math.min(worldY(-MAX_LATITUDE), y));
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * clampedY))));
        return new LatLng(latitude, x * 360 - 180);
    }
}
