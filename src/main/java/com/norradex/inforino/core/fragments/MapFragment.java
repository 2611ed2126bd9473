/*
 * Shows one point on a Google map with a marker, plus a button that starts a route to that point.
 * The point arrives as a Parcelable argument. onCreateView asks the nested SupportMapFragment for
 * its map asynchronously. onMapReady stores the map and then calls setUpMap, which adds the
 * marker, zooms to the point and turns on the my-location layer if location permission is granted.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norradex.inforino.core.IntentUtil;
import com.norradex.inforino.core.PermissionRequestCallback;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.ui.InforinoButton;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapFragment extends BaseFragment implements OnMapReadyCallback {

    private static final String ARG_POINT = "ARG_POINT";

    private LatLng mPoint;
    private GoogleMap mMap;

    /**
     * The point is required, because onCreate reads it back and both the marker and the route
     * button use it.
     */
    public static MapFragment newInstance(LatLng point) {

        Bundle args = new Bundle();
        args.putParcelable(ARG_POINT, point);

        MapFragment fragment = new MapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPoint = getArguments().getParcelable(ARG_POINT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_map, container, false);
        StyleHelper.setBodyBackground(rootView);
        setUpMapIfNeeded();
        InforinoButton btn = (InforinoButton) rootView.findViewById(R.id.map_build_route);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the stored point to IntentUtil to build the route intent.
                getActivity().startActivity(IntentUtil.routeIntent(mPoint));
            }
        });

        return rootView;
    }

    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.google_map))
                    .getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map must be stored before setUpMap runs, because setUpMap uses mMap for the marker,
        // the camera and the location layer.
        mMap = googleMap;
        setUpMap();
    }

    private void setUpMap() {
        // Permission is asked each time the map becomes ready. A denial leaves the location layer
        // off, but the marker and the camera move still happen.
        getBaseActivity().requestLocationPermission(new PermissionRequestCallback() {
            @Override
            public void onPermissionGranted(@NonNull Permission permission) {
                mMap.setMyLocationEnabled(true);
            }

            @Override
            public void onPermissionDenied(@NonNull Permission permission) {
            }
        });

        MarkerOptions marker = new MarkerOptions().position(mPoint);
        mMap.addMarker(marker);
        // Moves the camera with an animation to the point at zoom level 12.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mPoint, 12.0f));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
