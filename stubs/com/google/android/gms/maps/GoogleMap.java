// Stand-in for the Google Maps client (com.google.android.gms.maps.GoogleMap): no map tiles are
// served here, so the map is a plain view that keeps the camera and the markers the code sets and
// draws them on a Web Mercator grid: markers (their image, or a red pin), the my-location dot and
// button. A finger drags the camera. Camera listeners are called as on a real map: move started
// (gesture or developer animation), move canceled when a running animation is cut short, idle
// when the camera stops. The my-location layer takes its fixes from the platform LocationManager.
package com.google.android.gms.maps;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private static final long ANIMATION_MILLIS = 300;

    private final Context mContext;
    private final float mDensity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings(this);
    private final List<MarkerEntry> mMarkers = new ArrayList<>();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), CameraUpdate.MIN_ZOOM);
    private ValueAnimator mAnimator;
    private final Runnable mIdle = new Runnable() {
        @Override
        public void run() {
            dispatchCameraIdle();
        }
    };
    private MapView mView;

    /**
     * No OnCameraMoveListener exists here, so nothing is called while the camera is moving; the
     * Maps SDK calls onCameraMove again and again during a move.
     */
    private OnCameraMoveStartedListener mCameraMoveStartedListener;
    private OnCameraMoveCanceledListener mCameraMoveCanceledListener;
    private OnCameraIdleListener mCameraIdleListener;
    private OnMyLocationChangeListener mMyLocationChangeListener;

    private boolean mMyLocationEnabled;
    private boolean mReceivingFixes;
    private Location mMyLocation;
    private final android.location.LocationListener mFixListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onMyLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    GoogleMap(Context context) {
        mContext = context.getApplicationContext();
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public Marker addMarker(MarkerOptions options) {
        final MarkerEntry entry = new MarkerEntry(options.getIcon());
        entry.marker = new Marker(options.getPosition(), new Runnable() {
            @Override
            public void run() {
                mMarkers.remove(entry);
                invalidate();
            }
        });
        mMarkers.add(entry);
        invalidate();
        return entry.marker;
    }

    public void moveCamera(CameraUpdate update) {
        cancelAnimation();
        mCamera = update.resolve(mDensity);
        invalidate();
        postMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        mHandler.post(mIdle);
    }

    public void animateCamera(CameraUpdate update) {
        cancelAnimation();
        final CameraPosition from = mCamera;
        final CameraPosition to = update.resolve(mDensity);
        final double fromX = CameraUpdate.worldX(from.target.longitude);
        final double fromY = CameraUpdate.worldY(from.target.latitude);
        double toX = CameraUpdate.worldX(to.target.longitude);
        // The short way round the world.
        if (toX - fromX > 0.5) {
            toX -= 1;
        } else if (fromX - toX > 0.5) {
            toX += 1;
        }
        final double deltaX = toX - fromX;
        final double deltaY = CameraUpdate.worldY(to.target.latitude) - fromY;
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_MILLIS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                mCamera = new CameraPosition(CameraUpdate.fromWorld(fromX + deltaX * f, fromY + deltaY * f),
                        from.zoom + (to.zoom - from.zoom) * f);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                }
                if (mCanceled) {
                    if (mCameraMoveCanceledListener != null) {
                        mCameraMoveCanceledListener.onCameraMoveCanceled();
                    }
                } else {
                    mCamera = to;
                    invalidate();
                    dispatchCameraIdle();
                }
            }
        });
        mAnimator = animator;
        postMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        animator.start();
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        mCameraMoveStartedListener = listener;
    }

    public void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) {
        mCameraMoveCanceledListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        mCameraIdleListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mMyLocationChangeListener = listener;
    }

    /** Needs a location permission, as LocationManager does. */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        if (enabled) {
            startFixes();
        } else {
            stopFixes();
        }
        invalidate();
    }

    /** Makes the view of a (new) map fragment view; the map keeps its state across views. */
    View createView(Context context) {
        mView = new MapView(context);
        if (mMyLocationEnabled) {
            startFixes();
        }
        return mView;
    }

    /** The fragment's view is gone: stop the animation and the location updates. */
    void destroyView() {
        cancelAnimation();
        stopFixes();
        mView = null;
    }

    void invalidate() {
        if (mView != null) {
            mView.invalidate();
        }
    }

    /** A new move drops the idle that the move before it still has pending. */
    private void cancelAnimation() {
        mHandler.removeCallbacks(mIdle);
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.cancel();
        }
    }

    private void postMoveStarted(final int reason) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCameraMoveStartedListener != null) {
                    mCameraMoveStartedListener.onCameraMoveStarted(reason);
                }
            }
        });
    }

    private void dispatchCameraIdle() {
        if (mCameraIdleListener != null) {
            mCameraIdleListener.onCameraIdle();
        }
    }

    /**
     * Fixes come from every enabled LocationManager provider, at most once a second. The SDK's
     * setLocationSource, which lets a map take fixes from another source, is missing here.
     */
    private void startFixes() {
        if (mReceivingFixes) {
            return;
        }
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location known = manager.getLastKnownLocation(provider);
            if (known != null && (newest == null || known.getTime() > newest.getTime())) {
                newest = known;
            }
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                manager.requestLocationUpdates(provider, 1000, 0f, mFixListener, Looper.getMainLooper());
            }
        }
        mReceivingFixes = true;
        // The last known fix shows at once, after the caller has set its listeners.
        final Location lastKnown = newest;
        if (lastKnown != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mReceivingFixes && mMyLocation == null) {
                        onMyLocation(lastKnown);
                    }
                }
            });
        }
    }

    private void stopFixes() {
        if (mReceivingFixes) {
            ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mFixListener);
            mReceivingFixes = false;
        }
    }

    private void onMyLocation(Location location) {
        mMyLocation = location;
        invalidate();
        if (mMyLocationChangeListener != null) {
            mMyLocationChangeListener.onMyLocationChange(location);
        }
    }

    private static final class MarkerEntry {
        final BitmapDescriptor icon;
        Marker marker;

        MarkerEntry(BitmapDescriptor icon) {
            this.icon = icon;
        }
    }

    /** The drawn map: grid, markers, my-location dot and button; dragging moves the camera. */
    private final class MapView extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mTouchSlop;
        private float mLastX;
        private float mLastY;
        private float mDownX;
        private float mDownY;
        private boolean mDragging;
        private boolean mButtonDown;

        MapView(Context context) {
            super(context);
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            setClickable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xFFEAE6DF);
            double size = CameraUpdate.worldSize(mCamera.zoom, mDensity);
            double centerX = CameraUpdate.worldX(mCamera.target.longitude) * size;
            double centerY = CameraUpdate.worldY(mCamera.target.latitude) * size;
            float halfWidth = getWidth() / 2f;
            float halfHeight = getHeight() / 2f;

            // Tile edges at the whole zoom level below the camera's.
            double tile = 256 * mDensity * Math.pow(2, mCamera.zoom - Math.floor(mCamera.zoom));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mDensity);
            mPaint.setColor(0xFFD0CBC2);
            double left = centerX - halfWidth;
            double top = centerY - halfHeight;
            for (double x = Math.ceil(left / tile) * tile; x < left + getWidth(); x += tile) {
                canvas.drawLine((float) (x - left), 0, (float) (x - left), getHeight(), mPaint);
            }
            for (double y = Math.ceil(top / tile) * tile; y < top + getHeight(); y += tile) {
                canvas.drawLine(0, (float) (y - top), getWidth(), (float) (y - top), mPaint);
            }

            mPaint.setStyle(Paint.Style.FILL);
            for (MarkerEntry entry : mMarkers) {
                float[] point = toScreen(entry.marker.getPosition(), size, centerX, centerY);
                Bitmap bitmap = entry.icon != null ? entry.icon.getBitmap() : null;
                if (bitmap != null) {
                    // Anchored at the middle of its bottom edge.
                    canvas.drawBitmap(bitmap, point[0] - bitmap.getWidth() / 2f, point[1] - bitmap.getHeight(), mPaint);
                } else {
                    // With no icon, the stub draws a plain red circle 10 dp above the point, not
                    // the SDK's default marker image.
                    drawDot(canvas, point[0], point[1] - 10 * mDensity, 8 * mDensity, 0xFFE53935);
                }
            }

            // Only a dot is drawn for the user's location. The SDK's my-location layer also shows
            // an accuracy circle around it.
            if (mMyLocationEnabled && mMyLocation != null) {
                float[] point = toScreen(new LatLng(mMyLocation.getLatitude(), mMyLocation.getLongitude()), size, centerX, centerY);
                drawDot(canvas, point[0], point[1], 7 * mDensity, 0xFF1E88E5);
            }

            if (hasButton()) {
                float radius = 20 * mDensity;
                float cx = getWidth() - radius - 12 * mDensity;
                float cy = radius + 12 * mDensity;
                mPaint.setColor(mButtonDown ? 0xFFDDDDDD : Color.WHITE);
                canvas.drawCircle(cx, cy, radius, mPaint);
                mPaint.setColor(0xFF616161);
                canvas.drawCircle(cx, cy, 6 * mDensity, mPaint);
            }
        }

        private void drawDot(Canvas canvas, float x, float y, float radius, int color) {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, radius + 2 * mDensity, mPaint);
            mPaint.setColor(color);
            canvas.drawCircle(x, y, radius, mPaint);
        }

        private float[] toScreen(LatLng position, double size, double centerX, double centerY) {
            double dx = CameraUpdate.worldX(position.longitude) * size - centerX;
            // The short way round the world.
            if (dx > size / 2) {
                dx -= size;
            } else if (dx < -size / 2) {
                dx += size;
            }
            double dy = CameraUpdate.worldY(position.latitude) * size - centerY;
            return new float[]{(float) (getWidth() / 2f + dx), (float) (getHeight() / 2f + dy)};
        }

        private boolean hasButton() {
            return mMyLocationEnabled && mUiSettings.isMyLocationButtonEnabled();
        }

        private boolean inButton(float x, float y) {
            float size = 44 * mDensity + 12 * mDensity;
            return hasButton() && x >= getWidth() - size && y <= size;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only a one-finger drag moves the camera. A second finger falls to View's default
            // handling, so there is no pinch zoom, double-tap zoom, rotate, tilt or fling. In the
            // Maps SDK these gestures are on by default.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = mLastX = event.getX();
                    mDownY = mLastY = event.getY();
                    mDragging = false;
                    mButtonDown = inButton(mDownX, mDownY);
                    if (mButtonDown) {
                        invalidate();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (mButtonDown) {
                        return true;
                    }
                    if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                        mDragging = true;
                        cancelAnimation();
                        if (mCameraMoveStartedListener != null) {
                            mCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
                        }
                    }
                    if (mDragging) {
                        panBy(event.getX() - mLastX, event.getY() - mLastY);
                        mLastX = event.getX();
                        mLastY = event.getY();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (mButtonDown) {
                        mButtonDown = false;
                        invalidate();
                        if (inButton(event.getX(), event.getY()) && mMyLocation != null) {
                            animateCamera(CameraUpdateFactory.newLatLngZoom(
                                    new LatLng(mMyLocation.getLatitude(), mMyLocation.getLongitude()), mCamera.zoom));
                        }
                    } else if (mDragging) {
                        mDragging = false;
                        dispatchCameraIdle();
                    } else {
                        // A tap on a marker also only performs the view's click. By default the
                        // SDK would move the camera to a tapped marker.
                        performClick();
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    mButtonDown = false;
                    if (mDragging) {
                        mDragging = false;
                        dispatchCameraIdle();
                    }
                    invalidate();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        /** The content follows the finger, so the camera goes the other way. */
        private void panBy(float dx, float dy) {
            double size = CameraUpdate.worldSize(mCamera.zoom, mDensity);
            double x = CameraUpdate.worldX(mCamera.target.longitude) - dx / size;
            double y = CameraUpdate.worldY(mCamera.target.latitude) - dy / size;
            mCamera = new CameraPosition(CameraUpdate.fromWorld(x, y), mCamera.zoom);
            invalidate();
        }
    }
}
