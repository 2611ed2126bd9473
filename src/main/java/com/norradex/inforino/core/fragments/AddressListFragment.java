/*
 * Lists addresses as cards in a RecyclerView and routes their buttons to the host activity.
 * onCreateView picks the rows: the single address given by setAddressId when that id is above 0,
 * otherwise every stored address, or only the current address from Core in separate-address mode.
 * AddressListAdapter fills one card per address with social links, subway, photos, route, work
 * hours and call, appointment and map buttons. Photos, route and whole-card clicks appear only
 * when the style enables ShowRoute and the list has at most one row. Most buttons carry action
 * tags and use the activity as their click listener.
 */
package com.norradex.inforino.core.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norradex.inforino.core.AppType;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PhotoEntry;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.pravzhizn.Photo;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.Line;
import com.norradex.inforino.core.ui.ProductImageSlider;
import com.norradex.inforino.core.ui.TitledTextView;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment showing a list of addresses.
 */
public class AddressListFragment extends BaseFragment {
    private static final String TAG = "AddressListFragment";
    private AddressListAdapter mAdapter;
    private OnMapButtonClickListener mListener;
    /**
     * Zero by default; a value above 0 switches the screen to that single address and turns the
     * chooser button into a "back" action.
     */
    private long mAddressId;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AddressListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_addresses, container, false);
        if (v != null) {
            InforinoButton choose = (InforinoButton) v.findViewById(R.id.address_chooser);
            // The action name tag stored on the button is what the activity receives along with
            // the click; an id above 0 means go back, otherwise choose an address.
            if (mAddressId > 0) {
                choose.setTag(R.id.inforino_action_name, "back");
            } else {
                choose.setTag(R.id.inforino_action_name, "choose_addr");
            }
            choose.setOnClickListener(getBaseActivity());

            // Guarded because the layout may hold no ListView with this id; the divider is only
            // replaced when one exists.
            ListView view = (ListView) v.findViewById(android.R.id.list);
            if (view != null) {
                view.setDivider(getActivity().getResources().getDrawable(R.drawable.empty_drawable));
            }

            List<Address> addresses = null;
            if (mAddressId > 0) {
                // If the load yields null, the list still holds one null entry, and
                // onBindViewHolder returns early for it.
                addresses = new ArrayList<>();
                Address address = Core.getInstance().getDaoSession().getAddressDao().load(mAddressId);
                addresses.add(address);
            } else {
                // Outside separate-address mode every address is listed and the chooser is hidden;
                // in that mode only the address whose id Core holds is shown.
                if (!Core.getInstance().getApplicationStyle().isSeparateAddressMode()) {
                    addresses = Core.getInstance().getDaoSession().getAddressDao().queryBuilder().list();
                    choose.setVisibility(View.GONE);
                } else {
                    addresses = new ArrayList<>();
                    Address address = Core.getInstance().getDaoSession().getAddressDao().load((long) Core.getInstance().getAddressId());
                    addresses.add(address);
                }
            }

            RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.simple_recycler);
            // The adapter keeps this list by reference; setObjects replaces it later.
            mAdapter = new AddressListAdapter(addresses);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(mAdapter);
        }

        return v;
    }

    /**
     * Called by AddressFragment in its constructor, before the view exists.
     */
    public void setOnItemClickListener(OnMapButtonClickListener listener) {
        mListener = listener;
    }

    /**
     * Read only in onCreateView, so it must be set before the view is created; AddressFragment
     * does so from onCreate.
     */
    public void setAddressId(long addressId) {
        mAddressId = addressId;
    }

    /**
     * Receives requests to show an address on the map.
     */
    public interface OnMapButtonClickListener {
        void onMapRequestedForAddress(Address address);
    }

    /**
     * Binds one address per row and is also the click listener for every call button.
     */
    public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressListViewHolder> implements View.OnClickListener {
        private List<Address> mItems;

        public AddressListAdapter(List<Address> mItems) {
            this.mItems = mItems;
        }

        @Override
        public void onClick(View v) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse((String) v.getTag()));
            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(callIntent);
        }

        /**
         * Swaps the whole backing list and redraws every row.
         */
        public void setObjects(List<Address> objects) {
            mItems = objects;
            notifyDataSetChanged();
        }

        /**
         * Caches each card's views once so binding does not look them up again; mAddressId keeps
         * the row's id for the whole-card click.
         */
        public class AddressListViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public TextView address;
            public View subwaySeparator;
            public View subwayGroup;
            public TextView subway;
            public View workHoursSeparator;
            public View workHoursGroup;
            public TextView workHours;
            private Line mRouteSeparator;
            private View mRouteGroup;
            private TitledTextView mRoute;
            public LinearLayout callButton;
            public InforinoButton mapButton;
            public InforinoButton makeAppointmentButton;
            private Long mAddressId;
            private ProductImageSlider mPhoto;
            private final View mRootView;
            private ImageButton mOK;
            private ImageButton mFacebook;
            private ImageButton mTwitter;
            private ImageButton mInstagram;
            private ImageButton mYoutube;
            private ImageButton mVK;

            public AddressListViewHolder(View itemView) {
                super(itemView);

                mRootView = itemView;

                title = (TextView) itemView.findViewById(R.id.address_list_item_title);
                mPhoto = (ProductImageSlider) itemView.findViewById(R.id.address_list_item_image);
                // The slider is given this list fragment as its parent fragment.
                mPhoto.setParentFragment(AddressListFragment.this);
                address = (TextView) itemView.findViewById(R.id.address_list_item_address_value);
                subwaySeparator = itemView.findViewById(R.id.address_list_item_subway_separator);
                subwayGroup = itemView.findViewById(R.id.address_list_item_subway_group);
                subway = (TextView) itemView.findViewById(R.id.address_list_item_subway_value);
                workHoursSeparator = itemView.findViewById(R.id.address_list_item_workhours_separator);
                workHoursGroup = itemView.findViewById(R.id.address_list_item_workhours_group);
                workHours = (TextView) itemView.findViewById(R.id.address_list_item_workhours_value);
                mRouteSeparator = (Line) itemView.findViewById(R.id.route_separator);
                mRouteGroup = itemView.findViewById(R.id.address_list_item_route_group);
                mRoute = (TitledTextView) itemView.findViewById(R.id.address_list_item_route);
                callButton = (LinearLayout) itemView.findViewById(R.id.address_list_item_call_button);
                makeAppointmentButton = (InforinoButton) itemView.findViewById(R.id.address_list_item_appointment_button);
                mapButton = (InforinoButton) itemView.findViewById(R.id.address_list_item_map_button);

                mFacebook = (ImageButton) itemView.findViewById(R.id.link_facebook);
                mTwitter = (ImageButton) itemView.findViewById(R.id.link_twitter);
                mVK = (ImageButton) itemView.findViewById(R.id.link_vk);
                mOK = (ImageButton) itemView.findViewById(R.id.link_ok);
                mInstagram = (ImageButton) itemView.findViewById(R.id.link_instagram);
                mYoutube = (ImageButton) itemView.findViewById(R.id.link_youtube);
            }
        }

        @Override
        public AddressListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_list_item, parent, false);
            return new AddressListViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final AddressListViewHolder holder, int position) {
            final Address item = mItems.get(position);
            // A null entry returns before anything is bound, leaving the holder's views as they
            // were.
            if (item == null) return;

            holder.mAddressId = item.getId();

            // The same pattern repeats for all six networks: hidden when the link is empty,
            // otherwise tagged as a "website" action with the link as its argument and handled by
            // the activity.
            holder.mFacebook.setVisibility(TextUtils.isEmpty(item.getFacebook()) ? View.GONE : View.VISIBLE);
            holder.mFacebook.setTag(R.id.inforino_action_name, "website");
            holder.mFacebook.setTag(R.id.inforino_action_argument, item.getFacebook());
            holder.mFacebook.setOnClickListener(getBaseActivity());

            holder.mTwitter.setVisibility(TextUtils.isEmpty(item.getTwitter()) ? View.GONE : View.VISIBLE);
            holder.mTwitter.setTag(R.id.inforino_action_name, "website");
            holder.mTwitter.setTag(R.id.inforino_action_argument, item.getTwitter());
            holder.mTwitter.setOnClickListener(getBaseActivity());

            holder.mVK.setVisibility(TextUtils.isEmpty(item.getVk()) ? View.GONE : View.VISIBLE);
            holder.mVK.setTag(R.id.inforino_action_name, "website");
            holder.mVK.setTag(R.id.inforino_action_argument, item.getVk());
            holder.mVK.setOnClickListener(getBaseActivity());

            holder.mOK.setVisibility(TextUtils.isEmpty(item.getOk()) ? View.GONE : View.VISIBLE);
            holder.mOK.setTag(R.id.inforino_action_name, "website");
            holder.mOK.setTag(R.id.inforino_action_argument, item.getOk());
            holder.mOK.setOnClickListener(getBaseActivity());

            holder.mInstagram.setVisibility(TextUtils.isEmpty(item.getInstagram()) ? View.GONE : View.VISIBLE);
            holder.mInstagram.setTag(R.id.inforino_action_name, "website");
            holder.mInstagram.setTag(R.id.inforino_action_argument, item.getInstagram());
            holder.mInstagram.setOnClickListener(getBaseActivity());

            holder.mYoutube.setVisibility(TextUtils.isEmpty(item.getYoutube()) ? View.GONE : View.VISIBLE);
            holder.mYoutube.setTag(R.id.inforino_action_name, "website");
            holder.mYoutube.setTag(R.id.inforino_action_argument, item.getYoutube());
            holder.mYoutube.setOnClickListener(getBaseActivity());

            holder.title.setText(item.getTitle());
            holder.address.setText(item.getAddress());

            if (TextUtils.isEmpty(item.getSubway())) {
                holder.subwaySeparator.setVisibility(View.GONE);
                holder.subwayGroup.setVisibility(View.GONE);
            } else {
                holder.subwaySeparator.setVisibility(View.VISIBLE);
                holder.subwayGroup.setVisibility(View.VISIBLE);
                holder.subway.setText(item.getSubway());
                // The stored color has no "#", so it is prefixed: "FF0000" becomes "#FF0000".
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
                if (!TextUtils.isEmpty(item.getSubwayColor())) {
                    holder.subway.setTextColor(Color.parseColor("#" + item.getSubwayColor()));
                } else {
                    holder.subway.setTextColor(Core.getInstance().getApplicationStyle().getTextColor());
                }
            }

            // Shown only on a single-address screen with ShowRoute on. The value is split on
            // commas with no trimming, so "a.jpg,b.jpg" gives two Photo entries.
            if (!TextUtils.isEmpty(item.getAboutPhotos()) && Core.getInstance().getApplicationStyle().ShowRoute && getItemCount() <= 1) {
                String[] urls = item.getAboutPhotos().split(",");
                ArrayList<PhotoEntry> photos = new ArrayList<>();
                for (String url : urls) {
                    Photo photo = new Photo(url);
                    photos.add(photo);
                }

                holder.mPhoto.setVisibility(View.VISIBLE);
                holder.mPhoto.setImages(photos);
            } else {
                holder.mPhoto.setVisibility(View.GONE);
            }

            // Uses the same ShowRoute and single-row condition as the photos; both the separator
            // and the group are toggled together.
            if (!TextUtils.isEmpty(item.getRoute()) && Core.getInstance().getApplicationStyle().ShowRoute && getItemCount() <= 1) {
                holder.mRouteSeparator.setVisibility(View.VISIBLE);
                holder.mRouteGroup.setVisibility(View.VISIBLE);

                holder.mRoute.setText(item.getRoute());
            } else {
                holder.mRouteGroup.setVisibility(View.GONE);
                holder.mRouteSeparator.setVisibility(View.GONE);
            }

            // This is the exact negation of the ShowRoute and single-row condition above. When it
            // holds, card clicks are cleared and the title loses its compound drawables; otherwise
            // a card click performs "addresses" with this row's id.
            if (!Core.getInstance().getApplicationStyle().ShowRoute || getItemCount() > 1) {
                holder.mRootView.setOnClickListener(null);
                holder.title.setCompoundDrawables(null, null, null, null);
            } else {
                holder.mRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseActivity activity = getBaseActivity();
                        activity.performAction("addresses", holder.mAddressId);
                    }
                });
            }

            holder.workHours.setText(item.getWorkHours());
            // The text is set even when empty; only the separator and group visibility depend on
            // it.
            holder.workHoursSeparator.setVisibility(TextUtils.isEmpty(item.getWorkHours()) ? View.GONE : View.VISIBLE);
            holder.workHoursGroup.setVisibility(TextUtils.isEmpty(item.getWorkHours()) ? View.GONE : View.VISIBLE);

            holder.callButton.setTag("tel:" + item.getPhoneNumber());
            holder.callButton.setOnClickListener(this);


            // Only BeautyShop apps get the appointment button. Its click stores this address in
            // Core first, then forwards the view tagged "service_menu" to the activity, which must
            // implement View.OnClickListener or the cast fails.
            if (Core.getInstance().getApplicationStyle().getApplicationType() == AppType.BeautyShop) {
                holder.makeAppointmentButton.setTag("service_menu");
                holder.makeAppointmentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Core.getInstance().setAddressId(item.getId());
                        ((View.OnClickListener) getActivity()).onClick(v);
                    }
                });
            } else {
                holder.makeAppointmentButton.setVisibility(View.GONE);
            }

            // The route is built from this row's coordinates, narrowed to float, and handed to the
            // activity as a "route" action.
            holder.mapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity activity = (BaseActivity) getActivity();
                    activity.performAction("route", new LatLng(item.getLatitude().floatValue(), item.getLongitude().floatValue()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
