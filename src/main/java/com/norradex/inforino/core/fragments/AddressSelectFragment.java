/*
 * Lists every stored address and lets the user pick the current one. Picking a different address
 * stores its id in Core, empties the cart, starts RegistrationIntentService and asks the activity
 * to perform a start action. Once location permission is granted, a Handler repeatedly runs a
 * runnable that sorts the adapter's list in place by distance from the last fused location and
 * redraws it; onPause cancels it. From onStart to onStop the action bar controls are hidden when
 * no address is set or the style always shows this selector. Leaving the fragment depends on an
 * address id being stored.
 */
package com.norradex.inforino.core.fragments;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.OnPreExitFragmentListener;
import com.norradex.inforino.core.PermissionRequestCallback;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.RegistrationIntentService;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.Address;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import trikita.log.Log;

public class AddressSelectFragment extends BaseFragment implements OnPreExitFragmentListener {

    private AddressAdapter addressAdapter;
    private GoogleApiClient mApiClient;
    private Handler mAddressSortHandler;
    private Runnable mAddressSortCallback;
    private Location mLastLocation;
    /**
     * Snapshot of addressIsSet() taken in onCreateView; onStart reads this snapshot rather than
     * asking Core again.
     */
    private boolean mAddressIsSet;

    /**
     * Set as soon as the request is issued, not when it is answered, so a denied request is not
     * repeated by this instance.
     */
    private boolean mAlreadyAskedForPermission = false;

    public static AddressSelectFragment newInstance() {
        return new AddressSelectFragment();
    }

    /**
     * An address id of 0 means no address has been chosen yet.
     */
    private boolean addressIsSet() {
        return Core.getInstance().getAddressId() != 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_simple_recycler, container, false);
        StyleHelper.setBodyBackground(rootView);

        mAddressIsSet = addressIsSet();

        RecyclerView recyclerView = (RecyclerView)rootView.findViewById(R.id.simple_recycler);

        // The adapter keeps this same list object, and the periodic sort reorders it in place, so
        // sorting changes what is shown.
        List<Address> addressList = Core.getInstance().getDaoSession().getAddressDao().loadAll();
        addressAdapter = new AddressAdapter(addressList);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(addressAdapter);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStop makes the controls visible again in every case, so the hidden state lasts only
        // while this fragment is started.
        if(!mAddressIsSet || Core.getInstance().getApplicationStyle().shouldAlwaysShowAddressSelect()) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.toggleActionBarControls(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        BaseActivity activity = (BaseActivity) getActivity();
        activity.toggleActionBarControls(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        countUpdates();

        // Ask for the location permission only once per fragment instance.
        if(!mAlreadyAskedForPermission) {

            getBaseActivity().requestLocationPermission(new PermissionRequestCallback() {
                @Override
                public void onPermissionGranted(@NonNull Permission permission) {
                    // The handler and runnable are created only on grant; after a denial they stay
                    // null, which is why onPause null-checks them.
                    mApiClient = getBaseActivity().getApiClient();
                    mAddressSortHandler = new Handler();
                    // Periodically re-sorts the addresses by distance from the last known location.
                    mAddressSortCallback = new Runnable() {
                        @Override
                        public void run() {
                            // When the client is not connected the sort is skipped, but the
                            // runnable still reposts itself below, so it keeps polling until a
                            // connection exists.
                            if (mApiClient.isConnected()) {
                                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mApiClient);

                                Log.d(mLastLocation);

                                // getLastLocation can return null when no fix is known; the list
                                // then keeps its current order.
                                if (addressAdapter != null && mLastLocation != null) {
                                    Collections.sort(addressAdapter.mObjects, new Comparator<Address>() {
                                        @Override
                                        public int compare(Address lhs, Address rhs) {
                                            // Two Location objects are built from the stored
                                            // coordinates on every comparison, so distances are
                                            // recomputed each time the sort compares a pair.
                                            Location lLoc = new Location("from_address");
                                            lLoc.setLatitude(lhs.getLatitude());
                                            lLoc.setLongitude(lhs.getLongitude());

                                            Location rLoc = new Location("from_address");
                                            rLoc.setLatitude(rhs.getLatitude());
                                            rLoc.setLongitude(rhs.getLongitude());

                                            // distanceTo gives metres; for example 300 for lhs and
                                            // 1200 for rhs makes Float.compare negative, so lhs is
                                            // placed before rhs.
                                            float lDistance = mLastLocation.distanceTo(lLoc);
                                            float rDistance = mLastLocation.distanceTo(rLoc);

                                            Log.d(lLoc, lDistance);
                                            Log.d(rLoc, rDistance);

                                            // Compares the distances in metres directly, so the
                                            // nearest address comes first.
                                            return Float.compare(lDistance, rDistance);
                                        }
                                    });

                                    // A full rebind is needed because any number of rows may have
                                    // moved.
                                    addressAdapter.notifyDataSetChanged();
                                }
                            }

                            // Reposts itself every 2500 ms whatever happened above; only
                            // removeCallbacks in onPause stops the loop.
                            mAddressSortHandler.postDelayed(this, 2500);
                        }
                    };

                    // The first sort runs 250 ms after the permission is granted.
                    mAddressSortHandler.postDelayed(mAddressSortCallback, 250);
                }

                @Override
                public void onPermissionDenied(@NonNull Permission permission) {

                }
            });

            mAlreadyAskedForPermission = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        countUpdates();

        // The null checks cover a denied or not yet answered permission request, where no loop was
        // ever posted.
        if(mAddressSortHandler != null && mAddressSortCallback != null) {
            mAddressSortHandler.removeCallbacks(mAddressSortCallback);
        }
    }

    @Override
    public boolean onPreExitFragment(boolean backPressed) {
        // Returns true only when an address id other than 0 is stored, read live from Core rather
        // than from mAddressIsSet, so a choice made on this screen counts.
        return addressIsSet();
    }

    private class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressAdapterViewHolder> {

        /**
         * Shared with the sort runnable in the fragment, which reorders this list in place.
         */
        List<Address> mObjects;

        public AddressAdapter(List<Address> objects) {
            mObjects = objects;
        }

        @Override
        public AddressAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.list_item_address, parent, false);
            return new AddressAdapterViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return mObjects.size();
        }

        @Override
        public void onBindViewHolder(AddressAdapterViewHolder holder, int position) {
            final Address address = mObjects.get(position);

            // A null entry leaves the holder without new text, image or click listener.
            if(address != null) {
                holder.title.setText(address.getTitle());
                holder.subtitle.setText(address.getAddress());

                // Addresses with a photo URL load through Picasso, showing the wide placeholder
                // while loading and on error; addresses without one get the fixed address
                // placeholder.
                if(!TextUtils.isEmpty(address.getPhoto())) {
                    Picasso.with(getActivity())
                            .load(address.getPhoto())
                            .placeholder(R.drawable.placeholder_wide)
                            .error(R.drawable.placeholder_wide)
                            .into(holder.image);
                } else {
                    holder.image.setImageResource(R.drawable.placeholder_address);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the address that is already selected just goes back, unless the
                        // style always shows this selector; then the tap is handled as a new
                        // selection and the whole change sequence runs again.
                        if(Core.getInstance().getAddressId() == address.getId() &&
                                !Core.getInstance().getApplicationStyle().shouldAlwaysShowAddressSelect()) {
                            getActivity().onBackPressed();
                        } else {
                            // The new id is stored before the cart is emptied, the service is
                            // started and the activity receives the address_changed action.
                            Core.getInstance().setAddressId(address.getId());
                            Cart.getInstance().clean();

                            Intent intent = new Intent(getActivity(), RegistrationIntentService.class);
                            BaseActivity activity = (BaseActivity)getActivity();
                            activity.startService(intent);
                            activity.performAction("start", "address_changed");
                        }
                    }
                });
            }
        }

        /**
         * Looks up the three child views once when the holder is created, so binding needs no
         * further findViewById calls.
         */
        public class AddressAdapterViewHolder extends RecyclerView.ViewHolder {

            TextView title;
            TextView subtitle;
            ImageView image;

            public AddressAdapterViewHolder(View view) {
                super(view);

                title = (TextView)view.findViewById(R.id.list_item_title);
                subtitle = (TextView)view.findViewById(R.id.list_item_subtitle);
                image = (ImageView)view.findViewById(R.id.list_item_image);
            }
        }
    }
}
