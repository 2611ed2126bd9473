/*
 * Lets the user pick a delivery address on a map and saves its city, street and house to checkout
 * preferences before opening the service menu. The address comes from one of two paths. When the
 * camera stops after a user gesture or a jump to the user's location, its target is
 * reverse-geocoded. When an address is chosen in the search screen, it is forward-geocoded and the
 * camera moves there. The city, street and house fields are shared state: a null city means
 * nothing is resolved yet, and camera gestures clear all three. Map callbacks need onMapReady to
 * have set the map first.
 */
package com.norradex.inforino.core.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.AddressSearchActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.GeoAddress;
import com.norradex.inforino.core.PermissionRequestCallback;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import trikita.log.Log;

/**
 * {@link Fragment} subclass for address detection using GoogleMaps.
 * Use the {@link AddressDetectionFragment#newInstance()} factory method to
 * create an instance of this fragment.
 */
public class AddressDetectionFragment extends BaseFragment
        implements OnMapReadyCallback,
        GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveCanceledListener,
        GoogleMap.OnCameraIdleListener {

    /**
     * Null until onMapReady. centerOnUser and both geocode callbacks use it, so they rely on the
     * map being ready.
     */
    private GoogleMap mMap;
    private TextView mAddress;
    private View mOverlay;
    /**
     * A null city marks "no address resolved". Idle geocoding runs only while it is null, and
     * confirm saves only when it is set.
     */
    private String mCity;
    private String mStreet;
    private String mHouse;
    private KProgressHUD mProgress;
    /**
     * The last camera target handled by onCameraIdle. Setting it to null forces the next idle to
     * be processed even at the same target.
     */
    private LatLng mCurrentLocation;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment AddressDetectionFragment.
     */
    public static AddressDetectionFragment newInstance() {
        return new AddressDetectionFragment();
    }

    public AddressDetectionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_address_detection, container, false);
        StyleHelper.setBodyBackground(rootView);
        // Initialize map
        if (mMap == null) {
            // Needs the map child fragment declared in the layout. Ready notification arrives
            // later through onMapReady.
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.google_map);
            mapFragment.getMapAsync(this);
        }

        // Initialize views
        mOverlay = rootView.findViewById(R.id.map_gradient_overlay);
        mAddress = (TextView) rootView.findViewById(R.id.your_address);
        Button confirmAddressButton = (Button) rootView.findViewById(R.id.confirm_address);
        confirmAddressButton.setBackgroundDrawable(StyleHelper
                .getSecondaryColorTintedDrawable(R.drawable.button_with_shadow, R.id.button_with_shadow_primary));
        confirmAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves only a resolved address but navigates in every case, so earlier saved
                // values stay when nothing was resolved.
                if (mCity != null) {
                    SharedPreferences.Editor prefs = PreferencesHelper.getCheckoutAddressPreferences().edit();
                    prefs.putString("city", mCity);
                    prefs.putString("street", mStreet);
                    prefs.putString("house", mHouse);
                    prefs.apply();
                }
                getBaseActivity().performActionAsRoot("service_menu");
            }
        });
        Button addressEntryButton = (Button) rootView.findViewById(R.id.search_address);
        addressEntryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This request code is matched in onActivityResult.
                startActivityForResult(AddressSearchActivity.intent(getContext(), null), 237);
            }
        });

        ImageButton myLocation = (ImageButton) rootView.findViewById(R.id.seek_me);
        myLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerOnUser();
            }
        });
        AppCompatImageView arrow = (AppCompatImageView)rootView.findViewById(R.id.address_my_location_arrow);
        // Tints the location arrow with the app's first style color.
        arrow.setColorFilter(Core.getInstance().getApplicationStyle().getColor1());
        return rootView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Starts at a fixed position at zoom 14, then tries to jump to the user's location at zoom
        // 17.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(55.7558, 37.6173), 14));
        mMap.setOnCameraMoveStartedListener(this);
        mMap.setOnCameraMoveCanceledListener(this);
        mMap.setOnCameraIdleListener(this);
        centerOnUser();
    }

    private GoogleApiClient mApiClient;
    private Location mUserLocation;
    private void centerOnUser() {

        // On denial nothing happens, and the map stays where it is.
        getBaseActivity().requestLocationPermission(new PermissionRequestCallback() {
            @Override
            public void onPermissionGranted(@NonNull Permission permission) {
                mApiClient = getBaseActivity().getApiClient();
                // Needs a connected client from the activity. A null last location also leaves the
                // map unchanged.
                if (mApiClient != null && mApiClient.isConnected()) {
                    mUserLocation = LocationServices.FusedLocationApi.getLastLocation(mApiClient);
                    if (mUserLocation != null) {
                        // Clears the resolved address and the last target, so the idle event after
                        // this animation reverse-geocodes the user's position.
                        mCity = null;
                        mStreet = null;
                        mHouse = null;
                        mCurrentLocation = null;
                        mAddress.setText(null);
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mUserLocation.getLatitude(), mUserLocation.getLongitude()), 17));
                    }
                }
            }

            @Override
            public void onPermissionDenied(@NonNull Permission permission) {

            }
        });
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        Log.d("onCameraMoveStarted ", reason);
        // Only user gestures clear the address. Programmatic moves keep it, so after a search
        // result the camera animates to it, idle sees a non-null city, and the typed address is
        // not overwritten.
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            mCity = null;
            mStreet = null;
            mHouse = null;
            // Fades the overlay out while dragging. onCameraIdle fades it back in.
            mOverlay.animate().alpha(0).setDuration(150);
            mAddress.setText(null);
        }
    }

    @Override
    public void onCameraMoveCanceled() {
        Log.d("onCameraMoveCanceled");
    }

    @Override
    public void onCameraIdle() {
        mOverlay.animate().alpha(1).setDuration(150);
        // Ignores repeated idle events at an unchanged target.
        if (mCurrentLocation == null || !mCurrentLocation.equals(mMap.getCameraPosition().target)) {
            mCurrentLocation = mMap.getCameraPosition().target;
            Log.d("onCameraIdle");
            // Geocodes only when no address is held, for example after a gesture or centerOnUser.
            if (mCity == null) {
                // Reverse-geocode the new camera position
                getBaseActivity().getApiService().geocode(
                        Core.getInstance().getInforinoAppsId(),
                        1,
                        mCurrentLocation.latitude,
                        mCurrentLocation.longitude)
                        .enqueue(new Callback<ApiResponse>() {
                            @Override
                            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                // Assumes a payload is present whenever a body is returned.
                                if (response.body() == null) {
                                    // Shows the not-found text and leaves the fields null, so
                                    // confirm saves nothing.
                                    mAddress.setText("Адрес не найден");
                                    return;
                                }
                                GeoAddress address = response.body().getPayload(GeoAddress.class);
                                mAddress.setText(address.Name);
                                // Setting the city marks the address as resolved, so later idles
                                // skip geocoding until a gesture or centerOnUser clears it.
                                mCity = address.City;
                                mStreet = address.Street;
                                mHouse = address.House;
                            }

                            @Override
                            public void onFailure(Call<ApiResponse> call, Throwable t) {
                                // Logs the request URL and the exception, then shows the not-found
                                // text. The fields stay null.
                                Crashlytics.log(android.util.Log.ERROR, "ADF", call.request().url().toString());
                                Crashlytics.logException(t);
                                mAddress.setText("Адрес не найден");
                            }
                        });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on the search request code with result code 1. The extras are read without a
        // null check on data.
        if (requestCode == 237 && resultCode == 1) {
            mCity = data.getStringExtra("ARG_CITY");
            mStreet = data.getStringExtra("ARG_STREET");
            mHouse = data.getStringExtra("ARG_HOUSE");
            // Shows street and house, e.g. street "Main" and house "12" display as "Main, 12". The
            // city is kept but not shown.
            mAddress.setText(String.format(Locale.getDefault(), "%s, %s", mStreet, mHouse));

            Log.d("Test");
            // Forward-geocodes the chosen address. The city is already set, so the idle event
            // after the camera move does not geocode again.
            getBaseActivity().getApiService().geocode(
                    Core.getInstance().getInforinoAppsId(),
                    1,
                    mCity,
                    mStreet,
                    mHouse)
                    .enqueue(new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                            Crashlytics.log(android.util.Log.VERBOSE, "ADF", call.request().url().toString());
                            // With no body, the camera stays put, but the text and fields already
                            // hold the chosen address.
                            if (response.body() == null) {
                                return;
                            }
                            GeoAddress address = response.body().getPayload(GeoAddress.class);
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(address.Latitude, address.Longitude), 17));
                        }

                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable t) {
                            // Failure is only logged, and the map does not move.
                            Crashlytics.log(android.util.Log.ERROR, "ADF", call.request().url().toString());
                            Crashlytics.logException(t);
                        }
                    });
        }
    }

}
