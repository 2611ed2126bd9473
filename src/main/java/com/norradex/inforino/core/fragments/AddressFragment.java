/*
 * Shows an address list that can swap with a map of one chosen address, both inside the same child
 * container. The list fragment is created and registered as this fragment's map listener in the
 * constructor, then committed to the container in onCreate. When the list asks for a map,
 * onMapRequestedForAddress stores the address, creates a fresh map fragment, asks for the map
 * asynchronously and swaps it in. onMapReady then drops a marker and fits the camera.
 * onPreExitFragment swaps the list back in and returns false, or returns true when the list is
 * already showing.
 */
package com.norradex.inforino.core.fragments;

import android.app.Dialog;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norradex.inforino.core.OnPreExitFragmentListener;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.Address;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import trikita.log.Log;

public class AddressFragment extends BaseFragment implements View.OnClickListener, OnMapReadyCallback, GoogleMap.OnMyLocationChangeListener, AddressListFragment.OnMapButtonClickListener,OnPreExitFragmentListener {
    private static final String TAG = "AddressFragment";

    private AddressListFragment mAddressFragment;
    private SupportMapFragment  mMapFragment;

    private Button mMapButton;
    private Button mAddressButton;

    private Marker mMarker;
    private GoogleMap mGoogleMap;
    /**
     * Set false by onMapRequestedForAddress and true by onMapReady; onMyLocationChange only
     * recenters while it is false.
     */
    private boolean mMapIsReady = false;
    /**
     * Must be set before the map callback fires, because onMapReady builds the marker from it.
     */
    private Address mSelectedAddress;
    private Location mLocation;
    private View mRootView;

    public AddressFragment() {
        Log.d(TAG, "constructor");
        mAddressFragment = new AddressListFragment();
        mAddressFragment.setOnItemClickListener(this);
    }

    public static AddressFragment newInstance() {
        AddressFragment fragment = new AddressFragment();
        return fragment;
    }

    /**
     * The id is stored under "ADDR_ID" and read back in onCreate; when the key is missing,
     * onCreate passes 0, which the list treats as no single address.
     */
    public static AddressFragment newInstance(Long addressId) {
        AddressFragment addr = new AddressFragment();
        Bundle args = new Bundle();
        args.putLong("ADDR_ID", addressId);
        addr.setArguments(args);
        return addr;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MapsInitializer.initialize(getActivity());
        if(getArguments() != null) {
            mAddressFragment.setAddressId(getArguments().getLong("ADDR_ID", 0));
        }
        // replace removes whatever child currently occupies the container, so the list is the only
        // child after this commit.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.address_fragment_container, mAddressFragment);
        transaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        mRootView = inflater.inflate(R.layout.fragment_address, container, false);
        StyleHelper.setBodyBackground(mRootView);
        return mRootView;
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();

        // Recoverable errors show the Play services dialog with request code 1; unrecoverable ones
        // are left without any message.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (status != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                Dialog d = GooglePlayServicesUtil.getErrorDialog(status, getActivity(), 1);
                d.show();
            }
        }
    }

    public void onClick(View v) {
        Log.d(TAG, String.format("onClick(%s)", v.getResources().getResourceName(v.getId())));

        // One transaction is built for either button; when the requested child is already shown,
        // it is committed empty and nothing changes.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if(v == mAddressButton) {
            if(getChildFragmentManager().findFragmentById(R.id.address_fragment_container) != mAddressFragment) {
                transaction.replace(R.id.address_fragment_container, mAddressFragment);
            }
        }
        else if(v == mMapButton) {
            if(getChildFragmentManager().findFragmentById(R.id.address_fragment_container) != mMapFragment) {
                transaction.replace(R.id.address_fragment_container, mMapFragment);
            }
        }
        transaction.commit();
    }

    public void onMapReady(GoogleMap googleMap) {
        Log.d(TAG, "onMapReady");

        mGoogleMap = googleMap;
        mMapIsReady = true;
        // putPoint must run before centerBounds, which reads the position of mMarker.
        mMarker = putPoint(mGoogleMap, mSelectedAddress);
        centerBounds(mGoogleMap, mLocation);
        googleMap.setMyLocationEnabled(true);
        googleMap.setOnMyLocationChangeListener(this);
    }

    /**
     * Fits the marker and, when known, the device location into an area as wide as the screen and
     * half as tall, with 64 px padding; on a 1080x1920 display the camera fits the bounds into
     * 1080x960. With a null location the bounds hold only the marker.
     */
    private void centerBounds(GoogleMap googleMap, Location myLocation) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(mMarker.getPosition());
        if(myLocation != null) builder.include(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
        final LatLngBounds bounds = builder.build();
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, getResources().getDisplayMetrics().widthPixels, (int)(getResources().getDisplayMetrics().heightPixels*0.5), 64));
    }

    /**
     * Coordinates pass through float, so precision beyond float is dropped; any previous marker is
     * removed, so at most one marker made here stays on the map. The caller must store the
     * returned marker in mMarker.
     */
    private Marker putPoint(GoogleMap googleMap, Address address) {
        LatLng point = new LatLng(address.getLatitude().floatValue(), address.getLongitude().floatValue());
        if(mMarker != null) mMarker.remove();
        MarkerOptions markerOptions = new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_point));
        Marker marker = googleMap.addMarker(markerOptions);
        return marker;
    }

    @Override
    public void onMyLocationChange(Location location) {
        if(!mMapIsReady) {
            mMapIsReady = true;
            centerBounds(mGoogleMap, location);
        }
    }

    /**
     * Each request builds a new map fragment, so the check below never matches and the replace
     * always happens. The map arrives later through onMapReady.
     */
    @Override
    public void onMapRequestedForAddress(Address address) {
        mSelectedAddress = address;
        mMapIsReady = false;

        mMapFragment = SupportMapFragment.newInstance();
        mMapFragment.getMapAsync(this);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if(getChildFragmentManager().findFragmentById(R.id.address_fragment_container) != mMapFragment) {
            transaction.replace(R.id.address_fragment_container, mMapFragment);
        }
        transaction.commit();
    }

    @Override
    public boolean onPreExitFragment(boolean backPressed) {
        boolean retval = true;
        Fragment currentFragment = getChildFragmentManager().findFragmentById(R.id.address_fragment_container);
        if(currentFragment != mAddressFragment) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.address_fragment_container, mAddressFragment);
            transaction.commit();
            retval = false;
        }
        return retval;
    }
}
