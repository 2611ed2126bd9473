/*
 * Shows the detail page for one address and the farmer linked to it. onCreate reads the address id
 * from the arguments, loads that address and takes the first farmer whose address id matches.
 * onCreateView then fills the logo, title, photo slider, text sections and map image from those
 * two records. Every farmer section is filled only when a farmer was found, while the title, logo
 * and route click read the address without a check. Clicks on the map group and on the featured
 * products pass an action name and arguments to the hosting BaseActivity through performAction.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.database.Farmer;
import com.norradex.inforino.core.database.FarmerDao;
import com.norradex.inforino.core.database.FarmerMapPhoto;
import com.norradex.inforino.core.database.FarmerPhoto;
import com.norradex.inforino.core.database.MenuCategory;
import com.norradex.inforino.core.database.MenuCategoryDao;
import com.norradex.inforino.core.ui.FeaturedProducts;
import com.norradex.inforino.core.ui.ImageSlider;
import com.norradex.inforino.core.ui.TitledTextView;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FarmerFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the address id and onCreate reads it back.
     */
    private static final String ARG_ADDRESS_ID = "ARG_ADDRESS_ID";

    /**
     * Id of the address to show; it stays 0 when the fragment has no arguments.
     */
    private long mAddressId;
    private Address mAddress;
    /**
     * First farmer bound to mAddressId, or null when the query in onCreate finds none; every
     * farmer section in onCreateView checks it before use.
     */
    @Nullable
    private Farmer mFarmer;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FarmerFragment.
     */
    public static FarmerFragment newInstance(Long addressId) {
        Bundle args = new Bundle();
        // The Long is unboxed by putLong, so a null addressId throws NullPointerException here;
        // keeping the id in the arguments lets the framework hand it back to onCreate when the
        // fragment is recreated.
        args.putLong(ARG_ADDRESS_ID, addressId);

        FarmerFragment fragment = new FarmerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mAddressId = getArguments().getLong(ARG_ADDRESS_ID);
        }
        // The address is loaded once per fragment creation; onCreateView and both click listeners
        // read this instance.
        mAddress = Core.getInstance().getDaoSession().getAddressDao().load(mAddressId);

        List<Farmer> farmers = Core.getInstance().getDaoSession().getFarmerDao()
                .queryBuilder()
                .where(FarmerDao.Properties.AddressId.eq(mAddressId))
                .list();
        // If several farmers share the address, only the first one the query returns is shown.
        if (farmers.size() > 0) {
            mFarmer = farmers.get(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_farmer, container, false);
        View contentView = rootView.findViewById(R.id.page_content);

        StyleHelper.setBodyBackground(rootView);
        StyleHelper.setBodyBackground(contentView);

        // The logo is decoded at the list-item image size and center-cropped to a square, with the
        // gallery placeholder shown while loading and on error.
        int size = getResources().getDimensionPixelSize(R.dimen.image_size_list);
        ImageView logoView = (ImageView) rootView.findViewById(R.id.list_item_image);
        Picasso.with(getActivity()).load(mAddress.getPhoto()).resize(size, size).centerCrop()
                .placeholder(R.drawable.placeholder_gallery).error(R.drawable.placeholder_gallery)
                .into(logoView);

        TextView titleView = (TextView) rootView.findViewById(R.id.list_item_title);
        titleView.setText(mAddress.getTitle());

        /* Photos current farmer. */
        final ImageSlider photosView = (ImageSlider) rootView.findViewById(R.id.farmer_photos);
        ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Touch Y plus the scroll offset gives the position within the scrolled
                    // content, and points past the slider's height fall through to the ScrollView.
                    // For example, height 600, scrollY 200 and y 300 give 500, so the event goes
                    // to the slider and is consumed, which keeps the ScrollView from scrolling
                    // under a swipe on the photos.
                    if (motionEvent.getY() + view.getScrollY() > photosView.getHeight()) {
                        return false;
                    } else {
                        photosView.dispatchTouchEvent(motionEvent);
                        return true;
                    }
                }
            });
        final View scrollviewWindow = rootView.findViewById(R.id.scrollview_window);

        if (mFarmer != null) {
            // Collects the photo URLs for the slider in the order getPhotos returns them.
            List<String> photos = new ArrayList();
            for (FarmerPhoto photo: mFarmer.getPhotos()) {
                photos.add(photo.getUrl());
            }
            photosView.setImages(photos);

            // With no photos the slider and its window are hidden; when no farmer was found,
            // neither is hidden and the slider gets no images.
            if (mFarmer.getPhotos().size() == 0) {
                photosView.setVisibility(View.GONE);
                scrollviewWindow.setVisibility(View.GONE);
            }
        }

        /* The region in which the farmer. */
        TitledTextView regionView = (TitledTextView) rootView.findViewById(R.id.farmer_region);
        if (mFarmer != null) {
            regionView.setText(mFarmer.getRegion());
        }
        /* The director of the farm. */
        TitledTextView directorView = (TitledTextView) rootView.findViewById(R.id.farmer_director);
        if (mFarmer != null) {
            directorView.setText(mFarmer.getName());
        }
        /* The year of foundation by the farmer. */
        TitledTextView yearView = (TitledTextView) rootView.findViewById(R.id.farmer_year);
        if (mFarmer != null) {
            yearView.setText(mFarmer.getYear());
        }
        /* Information about the ecology of the farm. */
        TextView ecologyView = (TextView) rootView.findViewById(R.id.farmer_ecology);
        if (mFarmer != null) {
            // Ecology, specialization and production are stored as HTML and shown as styled text
            // through Html.fromHtml.
            ecologyView.setText(Html.fromHtml(mFarmer.getEcology()));
        }
        /* Description of the specialization of the farmer. */
        TextView specializationView = (TextView) rootView.findViewById(R.id.farmer_specialization);
        if (mFarmer != null) {
            specializationView.setText(Html.fromHtml(mFarmer.getSpecialization()));
        }
        /* Description Of Industrial Farm. */
        TextView productionView = (TextView) rootView.findViewById(R.id.farmer_production);
        if (mFarmer != null) {
            productionView.setText(Html.fromHtml(mFarmer.getProduction()));
        }

        /* Map route to the farm. */
        ImageView mapView = (ImageView) rootView.findViewById(R.id.farmer_map_image);
        // Only the first map entry is shown; without a farmer or without map entries, the image
        // view keeps what the layout gives it.
        if (mFarmer != null && mFarmer.getMap().size() > 0) {
            Picasso.with(getActivity()).load(((FarmerMapPhoto) mFarmer.getMap().get(0)).getUrl())
                    .placeholder(R.drawable.placeholder_gallery).error(R.drawable.placeholder_gallery)
                    .into(mapView);
        }

        View mapGroup = (View) rootView.findViewById(R.id.map_group);
        mapGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity activity = (BaseActivity) getActivity();
                // The coordinates are narrowed to float before LatLng widens them back to double,
                // so the route target has float precision.
                activity.performAction("route", new LatLng(mAddress.getLatitude().floatValue(),
                        mAddress.getLongitude().floatValue()));
            }
        });


        /* Featured products. */
        FeaturedProducts featuredProducts = (FeaturedProducts) rootView.findViewById(R.id.farmer_featured);
        featuredProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity activity = (BaseActivity) getActivity();
                activity.performAction("service_menu", null,
                                mAddress.getId());
            }
        });
        featuredProducts.setOnItemClickListener(new FeaturedProducts.OnItemClickListener() {
            @Override
            public void onItemClicked(MenuCategory item) {
                BaseActivity activity = (BaseActivity) getActivity();
                // Passes the category id followed by a fixed -2, e.g. id 15 gives "15,-2",
                // together with the address id.
                activity.performAction("service_menu", String.format("%d,-2", item.getId()),
                        mAddress.getId());
            }
        });
        // Featured items are the first ten categories whose Deleted flag is false; the query has
        // no condition on the farmer or address, so the same categories appear on every farmer
        // page.
        List<MenuCategory> categories = Core.getInstance().getDaoSession().getMenuCategoryDao()
                .queryBuilder()
                .where(MenuCategoryDao.Properties.Deleted.eq(false))
                .limit(10)
                .list();
        featuredProducts.setItems(categories);

        return rootView;
    }

}
