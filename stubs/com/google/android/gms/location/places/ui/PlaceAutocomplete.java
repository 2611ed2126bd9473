// Stand-in for the Google Play services places client
// (com.google.android.gms.location.places.ui.PlaceAutocomplete): builds the intent of the
// place-search screen and reads the answer back. The intent has the action ACTION_AUTOCOMPLETE
// and carries "mode" (int) and, when a bias is set, "bounds_southwest"/"bounds_northeast" (LatLng).
// Whatever answers it (no screen of the app does) returns, with RESULT_OK, "place_name"
// (CharSequence) and "place_lat_lng" (LatLng), or, with RESULT_ERROR, "status_code" (int) and
// "status_message" (String).
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class PlaceAutocomplete {

    public static final String ACTION_AUTOCOMPLETE = "com.google.android.gms.location.places.ui.AUTOCOMPLETE";

    public static final int MODE_OVERLAY = 2;

    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    private static final String EXTRA_MODE = "mode";
    private static final String EXTRA_BOUNDS_SOUTHWEST = "bounds_southwest";
    private static final String EXTRA_BOUNDS_NORTHEAST = "bounds_northeast";
    private static final String EXTRA_PLACE_NAME = "place_name";
    private static final String EXTRA_PLACE_LAT_LNG = "place_lat_lng";
    private static final String EXTRA_STATUS_CODE = "status_code";
    private static final String EXTRA_STATUS_MESSAGE = "status_message";

    private PlaceAutocomplete() {
    }

    /** The place of a RESULT_OK answer, or null when the answer carries none. */
    public static Place getPlace(Context context, Intent data) {
        final LatLng latLng = data.getParcelableExtra(EXTRA_PLACE_LAT_LNG);
        if (latLng == null) {
            return null;
        }
        final CharSequence name = data.getCharSequenceExtra(EXTRA_PLACE_NAME);
        return new Place() {
            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    /** The status of a RESULT_ERROR answer. */
    public static Status getStatus(Context context, Intent data) {
        return new Status(data.getIntExtra(EXTRA_STATUS_CODE, 0), data.getStringExtra(EXTRA_STATUS_MESSAGE));
    }

    public static class IntentBuilder {

        private final int mMode;
        private LatLngBounds mBoundsBias;

        public IntentBuilder(int mode) {
            mMode = mode;
        }

        public IntentBuilder setBoundsBias(LatLngBounds bounds) {
            mBoundsBias = bounds;
            return this;
        }

        /** The services are built in, so neither exception is ever thrown here. */
        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            Intent intent = new Intent(ACTION_AUTOCOMPLETE);
            intent.putExtra(EXTRA_MODE, mMode);
            if (mBoundsBias != null) {
                intent.putExtra(EXTRA_BOUNDS_SOUTHWEST, mBoundsBias.southwest);
                intent.putExtra(EXTRA_BOUNDS_NORTHEAST, mBoundsBias.northeast);
            }
            return intent;
        }
    }
}
