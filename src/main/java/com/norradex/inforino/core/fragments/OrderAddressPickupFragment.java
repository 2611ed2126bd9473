/*
 * Lets the user choose a delivery point by moving a map, then checks that point against stored
 * delivery zones. Each time the camera stops, onCameraIdle reverse-geocodes the camera target and
 * writes city, street, house and building part into shared fields of Core. It then looks for a
 * zone polygon from the addresses loaded in onCreate that contains the point, and sets Core's
 * address id and the confirm button's state from the result. Location updates from Core are
 * subscribed once permission is granted and dropped on every pause; the first fix recenters the
 * map. Moving the camera, by hand or after an autocomplete pick, always ends in the same idle
 * handling.
 */
package com.norradex.inforino.core.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.OnPreExitFragmentListener;
import com.norradex.inforino.core.PermissionRequestCallback;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.Address;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.PolyUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Serves as its own map-ready callback, camera-idle listener, location listener and pre-exit hook,
 * so all the flows share the fields below.
 */
public class OrderAddressPickupFragment extends BaseFragment implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener,
        LocationListener, OnPreExitFragmentListener {

    /**
     * Lets onActivityResult tell the autocomplete result apart from any other result delivered to
     * this fragment.
     */
    private static final int REQUEST_CODE_AUTOCOMPLETE = 1;
    /**
     * Null until onMapReady and again after onDestroyView; moveToMe and onCameraIdle check it
     * before use.
     */
    private GoogleMap mGoogleMap;
    private AppCompatImageButton mMyLocationButton;
    private AppCompatButton mOrderButton;
    private AppCompatButton mPickupButton;
    private AppCompatButton mChangeAddressButton;
    private AppCompatImageView mLocationMarker;
    /**
     * Null until a fix arrives or moveToMe reads one; onMapReady uses it to choose the first
     * camera position, and onLocationChanged uses its null state to recenter only once.
     */
    private Location mUserLocation;
    /**
     * False only before the first onResume of this fragment instance.
     */
    private boolean mOnce;
    /**
     * Snapshot of all stored addresses taken in onCreate; every zone test in onCameraIdle runs
     * against this list and it is not reloaded.
     */
    private List<com.norradex.inforino.core.database.Address> mAddresses;
    /**
     * Holds the last string passed to setButtonText, empty when no address was found.
     */
    private String mFoundAddress;
    /**
     * Stays false until the confirm or pickup button is clicked in a BaseActivity host;
     * onPreExitFragment reports it.
     */
    private boolean mCanClose;
    /**
     * Set only by the permission callback and never reset, so later resumes re-subscribe without
     * asking again.
     */
    private boolean mLocationGranted;

    public static OrderAddressPickupFragment newInstance() {
        return new OrderAddressPickupFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The zone polygons are read from the local database here, once per fragment creation.
        mAddresses = Core.getInstance().getDaoSession().getAddressDao().loadAll();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_address_pickup, container, false);
        StyleHelper.setBodyBackground(rootView);

        // The map is requested only while no map has arrived. onMapReady stores it, and
        // onDestroyView clears it so that a recreated view asks again.
        if (mGoogleMap == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().
                    findFragmentById(R.id.fragment_google_map);

            mapFragment.getMapAsync(this);
        }

        mLocationMarker = (AppCompatImageView) rootView.findViewById(R.id.location_marker);
        // SRC_ATOP keeps the marker's own shape and paints its visible pixels with the filter
        // colour.
        mLocationMarker.setColorFilter(0xFFFF0000, PorterDuff.Mode.SRC_ATOP);

        mChangeAddressButton = (AppCompatButton) rootView.findViewById(R.id.button_change_address);
        mChangeAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAutocompleteActivity();
            }
        });
        // Until the first geocode result arrives, the button shows only the fixed caption with no
        // address line.
        setButtonText("");

        mMyLocationButton = (AppCompatImageButton) rootView.findViewById(R.id.button_my_location);
        mMyLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToMe();
            }
        });


        mOrderButton = (AppCompatButton) rootView.findViewById(R.id.confirm_address);
        mOrderButton.setBackgroundDrawable(StyleHelper.getSecondaryColorTintedDrawable(R.drawable.button_with_shadow,
                R.id.button_with_shadow_primary));

        mPickupButton = (AppCompatButton) rootView.findViewById(R.id.pickup_button);
        // Pickup is offered only when Core reports it; the non-BaseActivity branch below hides it
        // in any case.
        mPickupButton.setVisibility(Core.getInstance().hasPickup() ? View.VISIBLE : View.GONE);
        if (getActivity() instanceof BaseActivity) {
            mOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The flag is set before the back action so that onPreExitFragment returns
                    // true if it is consulted while going back.
                    mCanClose = true;
                    Core.getInstance().OrderAlias = "delivery";
                    getBaseActivity().performAction("back");
                }
            });
            mPickupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mCanClose = true;
                    Core.getInstance().OrderAlias = "pickup";
                    getBaseActivity().performAction("back");
                }
            });
        } else {
            mPickupButton.setVisibility(View.GONE);
            mOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No data intent is returned; the chosen address reaches the caller only
                    // through the fields already written to Core.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            });
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof BaseActivity) {
            getBaseActivity().updateActionBarButtons(false);
        }

        // mOnce keeps the keyboard hiding and the permission request to the first resume. Once the
        // permission was granted, later resumes register the listener again, since onPause
        // removes it each time.
        if (!mOnce) {
            mOnce = true;

            // Hiding the keyboard needs a focused view's window token, so it is skipped when
            // nothing has focus.
            if (getActivity().getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }

            if (getActivity() instanceof BaseActivity) {
                getBaseActivity().updateActionBarButtons(false);
                getBaseActivity().requestLocationPermission(new PermissionRequestCallback() {
                    @Override
                    public void onPermissionGranted(@NonNull Permission permission) {
                        mLocationGranted = true;
                        // Registration happens inside the callback, which may run after this
                        // resume has returned.
                        Core.getInstance().addLocationListener(OrderAddressPickupFragment.this);
                        Core.getInstance().startUpdateLocation();
                    }

                    @Override
                    public void onPermissionDenied(@NonNull Permission permission) {

                    }
                });
            }
        } else if (mLocationGranted) {
            Core.getInstance().addLocationListener(this);
            Core.getInstance().startUpdateLocation();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates are stopped and the listener removed on every pause, which is why onResume has
        // to register again.
        Core.getInstance().stopUpdateLocation();
        Core.getInstance().removeLocationListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mGoogleMap = null;
    }

    private void moveToMe() {
        // Reads Core's last known location rather than a fix passed in; does nothing if there is
        // none or the map is not ready, and otherwise zooms to level 17.
        mUserLocation = Core.getInstance().getLastKnownLocation();
        if (mUserLocation != null && mGoogleMap != null) {
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(mUserLocation.getLatitude(), mUserLocation.getLongitude()), 17));
        }
    }

    // Opens the place autocomplete overlay, biased to the service area
    private void openAutocompleteActivity() {
        try {
            // Overlay mode shows the search over this screen; the bounds builder makes the
            // smallest box containing both included corners, and results are only biased toward
            // it, not limited to it.
            PlaceAutocomplete.IntentBuilder intentBuilder =
                    new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                            .setBoundsBias(new LatLngBounds.Builder()
                                    .include(new LatLng(56.423015594482422, 36.134033203125))
                                    .include(new LatLng(54.970420837402344, 38.954772949218750))
                                    .build());
            Intent intent = intentBuilder.build(getActivity());

            // Start the intent by requesting a result,
            // identified by a request code.
            startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE);

        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play Services is either not installed or not up to date. Prompt
            // the user to correct the issue.
            GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), e.getConnectionStatusCode(),
                    0 /* requestCode */).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates that Google Play Services is not available and the problem is not easily
            // resolvable.
            String message = "Google Play Services is not available: " +
                    GoogleApiAvailability.getInstance().getErrorString(e.errorCode);

            // The error text is both logged and shown to the user as a short toast.
            Log.e("TAG", message);
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Other request codes are ignored, and a cancelled search changes nothing.
        if (requestCode == REQUEST_CODE_AUTOCOMPLETE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(getActivity(), data);
                Log.i("TAG", "Place Selected: " + place.getName());

                // Only the camera moves here; the button text then comes from reverse geocoding in
                // onCameraIdle, not from the place name.
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 17));

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(getActivity(), data);
                Log.e("TAG", "Error: Status = " + status.toString());
            }
        }
    }

    /**
     * Builds a two-line label: the address and a newline when the address is non-empty, then the
     * fixed caption at 56 percent size. For an address "Lenina, 5" (9 characters), the span starts
     * at index 10 and covers the 14 caption characters; for an empty address it covers the whole
     * text.
     */
    private void setButtonText(@NonNull String address) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(address)) {
            spannable.append(address).append("\n");
        }
        spannable.append("изменить адрес");

        String text = spannable.toString();
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.56f);
        // The span start is found by subtracting the caption length from the full length, so the
        // caption must stay the last thing appended.
        spannable.setSpan(sizeSpan, text.length() - "изменить адрес".length(),
                text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        mChangeAddressButton.setText(spannable);

        mFoundAddress = address;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.d("TAG", "MapReady");
        mGoogleMap = googleMap;
        // The built-in location button is turned off because the fragment provides its own button
        // wired to moveToMe.
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
        // The first camera animation below also ends in onCameraIdle, so the starting point is
        // geocoded and zone-checked like any later one.
        mGoogleMap.setOnCameraIdleListener(this);


        // A fix that arrived before the map is used; otherwise the camera goes to a fixed default
        // point, both at zoom 17.
        if (mUserLocation == null) {
            LatLng defaultPosition = new LatLng(55.7558, 37.6173);
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(defaultPosition, 17));
        } else {
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(mUserLocation.getLatitude(), mUserLocation.getLongitude()), 17));
        }
    }

    @Override
    public void onCameraIdle() {
        if (mGoogleMap != null) {
            // The shared fields are cleared first, so an empty result or an I/O error leaves them
            // empty instead of holding the previous point's values.
            Core.getInstance().City = "";
            Core.getInstance().Street = "";
            Core.getInstance().House = "";
            Core.getInstance().Corpus = "";

            LatLng target = mGoogleMap.getCameraPosition().target;

            // The Russian locale requests address parts in Russian.
            Geocoder geocoder = new Geocoder(getActivity(), new Locale("ru", "RU"));
            try {
                // This geocoder call runs synchronously on the main thread each time the camera
                // settles, and it asks for at most one result. An IOException is logged and
                // handled like an empty result.
                List<android.location.Address> addresses = geocoder.getFromLocation(target.latitude, target.longitude, 1);
                if (addresses.size() > 0) {
                    Log.d("TAG", "Geocode: " + addresses.get(0).toString());
                    // The label is the street, then ", " and the house part when one exists. A
                    // street "Tverskaya" with house part "7 k2" gives "Tverskaya, 7 k2"; with no
                    // street the label starts with ", ".
                    StringBuilder stringBuilder = new StringBuilder();
                    android.location.Address address = addresses.get(0);
                    // getLocality and getThoroughfare may return null, and that null is stored in
                    // Core as is.
                    Core.getInstance().City = address.getLocality();
                    if (!TextUtils.isEmpty(address.getThoroughfare())) {
                        stringBuilder.append(address.getThoroughfare());
                    }
                    if (!TextUtils.isEmpty(address.getSubThoroughfare())) {
                        stringBuilder.append(", ");
                        stringBuilder.append(address.getSubThoroughfare());
                    }

                    Core.getInstance().Street = address.getThoroughfare();
                    // The house part is split at its first space: "7 k2" gives House "7" and
                    // Corpus "k2". Without a space, House gets the whole value (possibly null) and
                    // Corpus keeps the empty string set above.
                    if (address.getSubThoroughfare() != null && address.getSubThoroughfare().contains(" ")) {
                        Core.getInstance().House = address.getSubThoroughfare().substring(0, address.getSubThoroughfare().indexOf(" "));
                        Core.getInstance().Corpus = address.getSubThoroughfare().substring(address.getSubThoroughfare().indexOf(" ") + 1);
                    } else {
                        Core.getInstance().House = address.getSubThoroughfare();
                    }

                    setButtonText(stringBuilder.toString());

                    // Find the delivery zone that contains the camera target
                    Address selectedAddress = null;
                    // The loop does not stop at a match, so when zones overlap the last matching
                    // address in the list wins. With geodesic set to false, polygon edges are
                    // treated as rhumb lines.
                    for (com.norradex.inforino.core.database.Address existingAddress : mAddresses) {
                        if (PolyUtil.containsLocation(target, existingAddress.getDeliveryPolygonVertices(), false)) {
                            selectedAddress = existingAddress;
                        }
                    }
                    // A point outside every zone sets address id -1 and shows the confirm button
                    // disabled at half opacity.
                    if (selectedAddress == null) {
                        Core.getInstance().setAddressId(-1L);
                        mOrderButton.setEnabled(false);
                        mOrderButton.setText("Доставка не возможна");
                        mOrderButton.setAlpha(0.5f);
                    } else {
                        // A matching zone stores its id in Core and restores the button to enabled
                        // and fully opaque.
                        Core.getInstance().setAddressId(selectedAddress.getId());
                        mOrderButton.setEnabled(true);
                        mOrderButton.setText("Использовать адрес для доставки");
                        mOrderButton.setAlpha(1.0f);
                    }
                } else {
                    // An empty geocode result is handled like a point outside all zones, and the
                    // label falls back to the caption alone.
                    setButtonText("");
                    Core.getInstance().setAddressId(-1L);
                    mOrderButton.setEnabled(false);
                    mOrderButton.setText("Доставка не возможна");
                    mOrderButton.setAlpha(0.5f);
                    Log.d("TAG", "No addresses");
                }
            } catch (IOException e) {
                // Same disabled state as an empty result, with the exception also reported to
                // Crashlytics.
                setButtonText("");
                Core.getInstance().setAddressId(-1L);
                mOrderButton.setEnabled(false);
                mOrderButton.setText("Доставка не возможна");
                mOrderButton.setAlpha(0.5f);
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the first fix recenters the map; storing the fix afterwards makes mUserLocation
        // non-null, so later fixes leave the camera where the user put it.
        if (mUserLocation == null) {
            moveToMe();
        }
        mUserLocation = location;
    }

    @Override
    public boolean onPreExitFragment(boolean isTouchBack) {
        // Ignores isTouchBack and returns true only after a confirm or pickup click in a
        // BaseActivity host.
        return mCanClose;
    }
}
