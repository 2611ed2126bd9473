/*
 * Shows the menu items of one menu type as a scrolling list of cards, each with image, weight,
 * calories, price and a plus/minus counter tied to the shared cart. onCreate resolves the menu
 * type's category and the address id to query. onResume refreshes the cart-total bar and reloads
 * the items from the local greenDAO database, and the adapter binds each item into a view holder.
 * Each holder reads and writes its count in Cart under a key built by PurchasableHelper from the
 * item and the selected variant. That shared key keeps the counter, the close button and the cart
 * total in step.
 */
package com.norradex.inforino.core.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import com.danil.recyclerbindableadapter.library.RecyclerBindableAdapter;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.OrderHelper;
import com.norradex.inforino.core.PhotoPreviewDialog;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.dto.ApplicationStyle;
import com.norradex.inforino.core.api.dto.City;
import com.norradex.inforino.core.database.MenuCategory;
import com.norradex.inforino.core.database.MenuItem;
import com.norradex.inforino.core.database.MenuItemDao;
import com.norradex.inforino.core.database.MenuItemPrice;
import com.norradex.inforino.core.database.MenuItemVariant;
import com.norradex.inforino.core.ui.OverScrollRecyclerView;
import com.norradex.inforino.core.ui.ParamControl;
import com.norradex.inforino.core.ui.RoundPlusMinusControl;
import com.squareup.picasso.Picasso;

import org.greenrobot.greendao.query.QueryBuilder;

import trikita.log.Log;

public class NewMenuPositionsFragment extends BaseFragment {

    private static final String TAG = "NewMenuPositionsFragment";
    /**
     * Bundle key under which newInstance stores the menu type id and onCreate reads it back.
     */
    private static final String ARG_TYPE_ID = "TYPE_ID";

    /**
     * Id of the menu type whose items are listed; -1 when the arguments carry no such key.
     */
    private long mMenuTypeId;

    /**
     * Address id used to filter items: the core's current address, or 0 when that address has no
     * non-deleted items of its own.
     */
    private long mCurrentAddressId;

    private TextView mCurrentAddress;
    private OverScrollRecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private MenuPositionsRecyclerAdapter mAdapter;
    private TextView mCartTotalView;
    private View mCartTotalViewGroup;
    private Cart.OnTotalChangeListener mCartOnChangeListener;
    /**
     * Category of the menu type, set in onCreate; every view holder constructor and bindView read
     * its category type.
     */
    private MenuCategory mCategory;

    public NewMenuPositionsFragment() {
        // Required empty public constructor
    }

    /**
     * The Long argument is unboxed into the bundle, so the fragment only ever sees a primitive id.
     */
    public static NewMenuPositionsFragment newInstance(Long menuTypeId) {
        Bundle args = new Bundle();
        args.putLong(ARG_TYPE_ID, menuTypeId);
        NewMenuPositionsFragment fragment = new NewMenuPositionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMenuTypeId = getArguments().getLong(ARG_TYPE_ID, -1);
            // Loads the MenuType row for the id and keeps only its category.
            mCategory = Core.getInstance().getDaoSession().getMenuTypeDao().load(mMenuTypeId).getCategory();
        }
        mCurrentAddressId = Core.getInstance().getAddressId();
        // Fall back to the shared menu when the current address has no own items
        QueryBuilder<MenuItem> qb = Core.getInstance().getDaoSession().getMenuItemDao().queryBuilder();
        // limit(1) is enough because only existence matters; e.g. address 7 with no live items
        // gives count 0, so onResume queries items with AddressId 0 instead.
        qb.where(MenuItemDao.Properties.AddressId.eq(mCurrentAddressId), MenuItemDao.Properties.Deleted.eq(false)).limit(1);
        if (qb.count() == 0) {
            mCurrentAddressId = 0;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu_positions_new, container, false);
        // The dark colour scheme gets a dark grey background, any other scheme a light grey one.
        rootView.setBackgroundColor(Core.getInstance().getApplicationStyle().getColorScheme() == ApplicationStyle.Theme.Dark ? Color.parseColor("#535353") : Color.parseColor("#E3E3E3"));

        mCurrentAddress = (TextView) rootView.findViewById(R.id.current_address);

        mRecyclerView = (OverScrollRecyclerView) rootView.findViewById(R.id.list_recycler);
        // Extra layout space makes the manager lay out 400 pixels beyond the visible area, so rows
        // just off-screen are bound and start loading images before they scroll in.
        mLinearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 400;
            }
        };
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mAdapter = new MenuPositionsRecyclerAdapter();
        // Stable ids come from each item's database id (see getItemId), so rows keep their
        // identity when onResume clears and refills the adapter.
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);

        mCartTotalViewGroup = rootView.findViewById(R.id.cart_total_group);
        StyleHelper.setBodyBackground(mCartTotalViewGroup);
        mCartTotalViewGroup.setTag(R.id.inforino_action_name, "ab_cart_button");
        // The cast requires the hosting activity to implement View.OnClickListener; it receives
        // the click with the action-name tag set above.
        mCartTotalViewGroup.setOnClickListener((View.OnClickListener) getActivity());

        mCartTotalView = (TextView) rootView.findViewById(R.id.cart_total);

        // Updates the total text on every cart change and hides the whole bar once the order count
        // drops to zero.
        mCartOnChangeListener = new Cart.OnTotalChangeListener() {
            @Override
            public void onTotalChange(int orderCount, float totalPrice) {
                mCartTotalView.setText(StyleHelper.getFormattedPrice(totalPrice));
                if (orderCount > 0) {
                    mCartTotalViewGroup.setVisibility(View.VISIBLE);
                } else {
                    mCartTotalViewGroup.setVisibility(View.GONE);
                }
            }
        };
        // Installed here and again in onResume, so this fragment's listener is re-set each time it
        // returns to the foreground.
        Cart.getInstance().setOnTotalChangeListener(mCartOnChangeListener);


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Syncs the bar with the cart directly at resume, without waiting for a change callback.
        if (Cart.getInstance().getOrderList().size() > 0) {
            mCartTotalView.setText(StyleHelper.getFormattedPrice(Cart.getInstance().getTotalPrice()));
            mCartTotalViewGroup.setVisibility(View.VISIBLE);
        } else {
            mCartTotalViewGroup.setVisibility(View.GONE);
        }
        Cart.getInstance().setOnTotalChangeListener(mCartOnChangeListener);

        // Hidden by default; address mode takes precedence over city mode, and a city is shown
        // only when its id is found in the style's city list.
        mCurrentAddress.setVisibility(View.GONE);
        if (Core.getInstance().getApplicationStyle().isSeparateAddressMode() && Core.getInstance().getAddressId() > 0) {
            mCurrentAddress.setText(Core.getInstance().getDaoSession().getAddressDao().load(Core.getInstance().getAddressId()).getTitle());
            mCurrentAddress.setVisibility(View.VISIBLE);
        } else if (Core.getInstance().getApplicationStyle().isSeparateCityMode() && Core.getInstance().getCityId() > 0) {
            City selectedCity = null;
            for (City city : Core.getInstance().getApplicationStyle().getCities()) {
                if (city.getCityId() == Core.getInstance().getCityId()) {
                    selectedCity = city;
                    break;
                }
            }
            if (selectedCity != null) {
                mCurrentAddress.setText(selectedCity.getTitle());
                mCurrentAddress.setVisibility(View.VISIBLE);
            }
        }

        // The list is rebuilt on every resume: non-deleted items of this menu type for
        // mCurrentAddressId, ordered by Position.
        mAdapter.clear();
        QueryBuilder<MenuItem> qb = Core.getInstance().getDaoSession().getMenuItemDao().queryBuilder();
        qb.where(MenuItemDao.Properties.Deleted.eq(false), MenuItemDao.Properties.MenuTypeId.eq(mMenuTypeId), MenuItemDao.Properties.AddressId.eq(mCurrentAddressId)).orderAsc(MenuItemDao.Properties.Position);
        mAdapter.addAll(qb.list());
    }

    private void onItemClicked(int position) {
    }

    /**
     * One layout for all view types; item ids are the database ids, matching setHasStableIds.
     */
    private class MenuPositionsRecyclerAdapter extends RecyclerBindableAdapter<MenuItem, MenuPositionsViewHolder> {

        @Override
        protected void onBindItemViewHolder(MenuPositionsViewHolder vh, int position, int type) {
            vh.bindView(getItem(position), position);
        }

        @Override
        protected int layoutId(int type) {
            return R.layout.list_item_menu_new;
        }

        @Override
        protected MenuPositionsViewHolder viewHolder(View view, int type) {
            return new MenuPositionsViewHolder(view);
        }

        @Override
        public long getItemId(int position) {
            MenuItem item = getItem(position);
            return item.getId();
        }

    }

    /**
     * Holder for one menu card; it listens to the plus/minus control and to the variant spinner,
     * and keeps the bound item and the chosen variant for building cart keys.
     */
    public class MenuPositionsViewHolder extends RecyclerView.ViewHolder implements ParamControl.ParamControlListener, RoundPlusMinusControl.Listener, AdapterView.OnItemSelectedListener {

        private final View mRootView;
        private final TextView mTitleView;
        private final ImageView mImageView;
        private final Button mBtnDescription;
        private final ImageView mOverlay;
        private final TextView mDescriptionView;
        private final View mCartGroup;
        private final TextView mWeightView;
        private final TextView mKcalView;
        private final TextView mPriceView;
        private final RoundPlusMinusControl mCtrlPlusMinus;
        private final CircleButton mBtnClose;
        private final AppCompatSpinner mVariants;
        private final VariantSpinnerAdapter mVariantAdapter;
        /**
         * Spinner background captured at construction so bindView can restore it after clearing it
         * for single-variant items.
         */
        private final Drawable mVariantsDefaultDrawable;
        private int mPosition;
        private MenuItem mItem;
        /**
         * Chosen variant, updated in onItemSelected; for categories other than type 8, bindView
         * never calls that, so the cart key uses whatever this holds.
         */
        private MenuItemVariant mCurrentVariant;

        MenuPositionsViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            StyleHelper.setBodyBackground(mRootView);
            mTitleView = (TextView) mRootView.findViewById(R.id.title);
            mImageView = (ImageView) mRootView.findViewById(R.id.image);
            mOverlay = (ImageView) mRootView.findViewById(R.id.overlay);
            mBtnDescription = (Button) mRootView.findViewById(R.id.btn_description);
            mBtnDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDescription();
                }
            });
            mDescriptionView = (TextView) mRootView.findViewById(R.id.description);
            mCartGroup = mRootView.findViewById(R.id.cart_group);
            mWeightView = (TextView) mRootView.findViewById(R.id.weight);
            mKcalView = (TextView) mRootView.findViewById(R.id.kcal);
            mPriceView = (TextView) mRootView.findViewById(R.id.price);
            mCtrlPlusMinus = (RoundPlusMinusControl) mRootView.findViewById(R.id.control_plus_minus);
            mCtrlPlusMinus.setListener(this);
            // The counter is hidden when no ordering service is available.
            mCtrlPlusMinus.setVisibility(OrderHelper.getTotalAvailableServices() > 0 ? View.VISIBLE : View.GONE);
            mBtnClose = (CircleButton) mRootView.findViewById(R.id.btn_close);
            mBtnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The amount is zeroed first so the following setOrder writes 0 for this item
                    // and variant.
                    mCtrlPlusMinus.setAmount(0);
                    PurchasableHelper purchasableHelper = PurchasableHelper.from(mItem, mCurrentVariant);
                    Cart.getInstance().setOrder(purchasableHelper, mCtrlPlusMinus.getAmount());
                }
            });
            View common = mRootView.findViewById(R.id.common_group);
            mVariants = (AppCompatSpinner) mRootView.findViewById(R.id.variant_group);
            mVariantAdapter = new VariantSpinnerAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item);
            mVariants.setAdapter(mVariantAdapter);
            mVariants.setOnItemSelectedListener(this);
            // Captured before any bind can replace the background with null.
            mVariantsDefaultDrawable = mVariants.getBackground();
            // Category type 8 shows a variant spinner instead of the common block
            if (mCategory.getCategoryType() == 8L) {
                common.setVisibility(View.GONE);
                mVariants.setVisibility(View.VISIBLE);
            } else {
                common.setVisibility(View.VISIBLE);
                mVariants.setVisibility(View.GONE);
            }
        }

        private void showDescription() {
            mDescriptionView.setVisibility(mDescriptionView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }

        void bindView(MenuItem item, int position) {
            mPosition = position;
            mItem = item;
            // Collapses the description on each bind so a recycled holder does not carry over
            // another item's expanded state.
            mDescriptionView.setVisibility(View.GONE);

            mTitleView.setText(mItem.getTitle());

            // An empty URL gets the placeholder and no preview click; otherwise the image is
            // resized to display width, height 0 letting Picasso keep the aspect ratio.
            if (TextUtils.isEmpty(item.getImageUrl())) {
                Picasso.with(getActivity())
                        .load(R.drawable.placeholder_wide)
                        .into(mImageView);
                mImageView.setOnClickListener(null);
            } else {
                Log.d("bindView", item.getImageUrl());
                Picasso.with(getActivity())
                        .load(item.getImageUrl())
                        .resize(StyleHelper.getDisplayWidth(), 0)
                        .placeholder(R.drawable.placeholder_wide)
                        .error(R.drawable.placeholder_wide)
                        .into(mImageView);
                // The preview caption is the item description, except when the app id equals
                // 52928, where null is passed.
                mImageView.setOnClickListener(PhotoPreviewDialog.GetListener(NewMenuPositionsFragment.this,
                        item.getImageUrl(),
                        Core.getInstance().getInforinoAppsId() == 52928 ? null : mItem.getDescr()));
            }

            // The no-discount badge wins over the new badge; resource 0 clears a badge left by a
            // recycled item.
            if (item.getIgnoreDiscount()) {
                mOverlay.setImageResource(R.drawable.overlay_nodiscount);
            } else if (item.getIsNew()) {
                mOverlay.setImageResource(R.drawable.overlay_new);
            } else {
                mOverlay.setImageResource(0);
            }

            mDescriptionView.setText(mItem.getDescr());

            // Weight and calories are hidden when empty; e.g. weight "250" shows as "250 g".
            if (TextUtils.isEmpty(mItem.getWeight())) {
                mWeightView.setVisibility(View.GONE);
            } else {
                mWeightView.setText(String.format("%s g", mItem.getWeight()));
                mWeightView.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(mItem.getKcal())) {
                mKcalView.setVisibility(View.GONE);
            } else {
                mKcalView.setText(String.format("%s kcal", mItem.getKcal()));
                mKcalView.setVisibility(View.VISIBLE);
            }

            mBtnDescription.setVisibility(TextUtils.isEmpty(mItem.getDescr()) ? View.GONE : View.VISIBLE);

            // The first variant is selected without animation, and onItemSelected is called
            // directly so mCurrentVariant and the counter update before the cart key below is
            // built. With a single variant the spinner loses its background and is disabled, so it
            // reads as a plain label.
            if (mCategory.getCategoryType() == 8L) {
                mVariantAdapter.clear();
                mVariantAdapter.addAll(mItem.getVariants());
                mVariants.setSelection(0, false);
                onItemSelected(mVariants, null, 0, 0);
                if (mItem.getVariants().size() == 1) {
                    mVariants.setBackgroundDrawable(null);
                    mVariants.setEnabled(false);
                } else {
                    mVariants.setEnabled(true);
                    mVariants.setBackgroundDrawable(mVariantsDefaultDrawable);
                }
            }

            // Counter and close button reflect the cart count for this item and the current
            // variant; the minimum of 0 stops the count from going negative.
            PurchasableHelper purchasableHelper = PurchasableHelper.from(mItem, mCurrentVariant);
            mCtrlPlusMinus.setMinimum(0);
            mCtrlPlusMinus.setAmount(Cart.getInstance().getCount(purchasableHelper));
            mBtnClose.setVisibility(mCtrlPlusMinus.getAmount() > 0 ? View.VISIBLE : View.GONE);

            calculatePrice();
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Switching variants switches which cart entry the counter shows; e.g. 2 of variant A
            // in the cart and none of B: picking B shows 0 and hides the close button.
            mCurrentVariant = mVariantAdapter.getItem(position);
            PurchasableHelper purchasableHelper = PurchasableHelper.from(mItem, mCurrentVariant);
            mCtrlPlusMinus.setAmount(Cart.getInstance().getCount(purchasableHelper));
            mBtnClose.setVisibility(mCtrlPlusMinus.getAmount() > 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            Log.d("onNothingSelected");
        }

        @Override
        public void onValueChange() {
            Log.d("onValueChange");
            calculatePrice();
        }

        @Override
        public void hideControls() {

        }

        @Override
        public void calculatePrice() {
            // Takes only the first price entry, whatever the variant or amount; with no prices the
            // value stays 0 and the price view is hidden.
            Float price = 0f;
            if (mItem.getPrices().size() > 0) {
                price = mItem.getPrices().get(0).getPrice();
            }
            mPriceView.setText(StyleHelper.getFormattedPrice(price));
            mPriceView.setVisibility(price > 0 ? View.VISIBLE : View.GONE);
            mBtnClose.setVisibility(mCtrlPlusMinus.getAmount() > 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void updateView() {
            Log.d("updateView");
            addToCart();
            mBtnClose.setVisibility(mCtrlPlusMinus.getAmount() > 0 ? View.VISIBLE : View.GONE);
        }

        /**
         * Sets, rather than adds to, the cart count for this item and variant.
         */
        void addToCart() {
            PurchasableHelper purchasableHelper = PurchasableHelper.from(mItem, mCurrentVariant);
            Cart.getInstance().setOrder(purchasableHelper, mCtrlPlusMinus.getAmount());
        }

        /**
         * Both the closed spinner and its dropdown rows are inflated fresh from list_item_variant,
         * without reusing convertView, each showing the variant title and formatted price.
         */
        public class VariantSpinnerAdapter extends ArrayAdapter<MenuItemVariant> {

            public VariantSpinnerAdapter(Context context, int resource) {
                super(context, resource);
            }

            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                return getCustomView(position, parent);
            }

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                return getCustomView(position, parent);
            }

            @NonNull
            public View getCustomView(int position, @NonNull ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View row = inflater.inflate(R.layout.list_item_variant, parent, false);
                MenuItemVariant item = getItem(position);

                AppCompatTextView tv = (AppCompatTextView) row.findViewById(R.id.variant_title);
                tv.setText(item.getTitle());
                tv = (AppCompatTextView) row.findViewById(R.id.variant_price);
                tv.setText(StyleHelper.getFormattedPrice(item.getPrice()));

                return row;
            }
        }

    }
}
