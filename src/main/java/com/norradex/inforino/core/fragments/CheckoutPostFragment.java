/*
 * Drives the post-delivery checkout screen. It collects a delivery region, a recipient and a
 * street address, prices the delivery, then builds and sends an order. Regions are loaded once in
 * onCreate. Choosing one in a dialog fills the hidden region input and sets the delivery price,
 * which updatePrice passes through calculatePrice into the order summary. Address fields are
 * prefilled from checkout preferences, or from the stored Address when the app id is 74428, and
 * can also be restored from saved OrderAddress rows that onResume reloads. The checkout button
 * runs validate, optionally saves the address to preferences and history, then builds the order
 * with createOrder and sends it with sendOrder.
 */
package com.norradex.inforino.core.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.HashUtil;
import com.norradex.inforino.core.OrderHelper;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.v2.ClientFields;
import com.norradex.inforino.core.api.v2.OrderDto;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.database.DeliveryRegion;
import com.norradex.inforino.core.database.DeliveryRegionWeight;
import com.norradex.inforino.core.database.OrderAddress;
import com.norradex.inforino.core.database.OrderAddressDao;
import com.norradex.inforino.core.database.OrderType;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.InforinoButtonIconRight;
import com.norradex.inforino.core.ui.InforinoCheckBox;
import com.norradex.inforino.core.ui.OrderSummary;
import com.norradex.inforino.core.ui.PaymentSelect;
import com.norradex.inforino.core.ui.PersonalGroup;
import com.norradex.inforino.core.ui.PrefixedEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import trikita.log.Log;

/**
 * Handles its own clicks in onClick, dispatching on the clicked view's id; the region selector has
 * a separate anonymous listener.
 */
public class CheckoutPostFragment extends BaseCheckoutFragment implements View.OnClickListener {
    private static final String TAG = "CheckoutPostFragment";

    private PrefixedEditText mAddressCity, mAddressSubway, mAddressStreet, mAddressHouse;
    private PrefixedEditText mAddressHousing, mAddressBuilding, mAddressPorch, mAddressIntercom;
    private PrefixedEditText mAddressApartment, mAddressFloor;

    /**
     * Recipient text, sent with the order as the Recipient additional field.
     */
    private PrefixedEditText mTarget;

    /**
     * Opens the region dialog and afterwards shows the chosen region's name.
     */
    private InforinoButtonIconRight mRegionSelect;
    private PrefixedEditText mRegionInput;

    /**
     * Hidden by onResume whenever there are no saved addresses to restore.
     */
    private InforinoButton mSavedAddressButton;
    private CheckBox mAddressSave;

    private CheckBox mPrivacyAgree;
    private TextView mTermsButton;

    private InforinoButton mCheckoutButton;

    private OrderSummary mTotalPrice;

    /**
     * Delivery regions loaded in onCreate; mTitles holds their names at the same indexes, so a
     * dialog position picks the matching region.
     */
    private List<DeliveryRegion> mRegions;
    private String[] mTitles;

    /**
     * The one open chooser, shared by the region dialog and the saved-address dialog. While it is
     * non-null neither dialog opens again, and each dialog clears it when an item is picked or the
     * dialog is cancelled.
     */
    private AlertDialog mChooserDialog;
    /**
     * Region picked in the region dialog; null until the user picks one.
     */
    private DeliveryRegion mSelectedCompany;

    /**
     * Fields that show a required-field error as soon as their text becomes empty.
     */
    private EditText[] mRequiredFields;

    /**
     * Address row for the current address id, or the first stored row when that id has none; null
     * when the table is empty.
     */
    private Address mAddress;

    /**
     * Delivery cost sent with the order and shown in the summary; zero until a region is chosen.
     */
    private Float mDeliveryPrice = 0.0f;

    /**
     * Saved addresses in the order the restore dialog lists them, so a dialog position indexes
     * this list directly.
     */
    private List<OrderAddress> mSavedAddresses = new ArrayList<>();

    public static CheckoutPostFragment newInstance() {
        return new CheckoutPostFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before the view exists so the region dialog can build its list on the first
        // click.
        mRegions = Core.getInstance().getDaoSession().getDeliveryRegionDao().loadAll();
        mTitles = new String[mRegions.size()];

        for (int i = 0; i < mRegions.size(); i++) {
            mTitles[i] = mRegions.get(i).getName();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set first so the inherited order code treats this screen as post delivery.
        mOrderTypeEnum = OrderTypeEnum.OrderTypePost;

        View view = inflater.inflate(R.layout.fragment_checkout_post, container, false);

        StyleHelper.setBodyBackground(view);

        // Falls back to the first stored address when none matches the current id; mAddress then
        // decides the city text and subway visibility below.
        mAddress = Core.getInstance().getDaoSession().getAddressDao().load(Core.getInstance().getAddressId());

        if (mAddress == null) {
            List<Address> addresses = Core.getInstance().getDaoSession().getAddressDao().loadAll();

            if (addresses.size() > 0) {
                mAddress = addresses.get(0);
            }
        }

        mPersonalGroup = (PersonalGroup) view.findViewById(R.id.personal_group);

        mPaymentOptions = (PaymentSelect) view.findViewById(R.id.checkout_payment_options);

        // Without a delivery_post order type the payment selector is hidden and cash is used; the
        // checkout button then builds no order either.
        OrderType orderType = OrderHelper.getOrderType("delivery_post");

        if (orderType != null) {
            mPaymentOptions.setOrderTypeId(orderType.getId());
            mPaymentOptions.setListener(this);
        } else {
            mPaymentOptions.setVisibility(View.GONE);
            mPaymentMethod = "cash";
        }

        mTarget = (PrefixedEditText) view.findViewById(R.id.checkout_target);

        mRegionSelect = (InforinoButtonIconRight) view.findViewById(R.id.checkout_tc_select);
        mRegionInput = (PrefixedEditText) view.findViewById(R.id.checkout_tc_input);

        mRegionSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard stops a second tap, or an already open saved-address chooser, from
                // stacking dialogs.
                if (mChooserDialog == null) {
                    mChooserDialog = new AlertDialog.Builder(CheckoutPostFragment.this.getActivity())
                            .setItems(mTitles, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The which position indexes mRegions because mTitles was
                                    // built in the same order.
                                    mSelectedCompany = mRegions.get(which);
                                    mRegionSelect.setText(mSelectedCompany.getName());
                                    // The region input gets the name and is hidden. validate reads
                                    // this input rather than mSelectedCompany, so filling it is
                                    // what lets checkout pass.
                                    mRegionInput.setText(mSelectedCompany.getName());
                                    mRegionInput.setVisibility(View.GONE);

                                    // Shows the chosen region's own terms every time a region is
                                    // picked.
                                    BaseDialog.show(CheckoutPostFragment.this, getString(R.string.checkout_terms), mSelectedCompany.getTerms());

                                    // Weight mode: the total cart weight picks a price tier from
                                    // the region's weight list.
                                    if (Core.getInstance().getApplicationStyle().isPostWeightEnabled()) {
                                        float weight = 0.0f;

                                        for (PurchasableHelper purchasable : Cart.getInstance().getOrderList()) {
                                            // Each item counts once per unit in the cart; weight
                                            // 0.5 with count 3 adds 1.5.
                                            weight += purchasable.getWeight() * Cart.getInstance().getCount(purchasable);
                                        }

                                        DeliveryRegionWeight targetRegionWeightPrice = null;

                                        // Takes the first tier, in list order, whose limit is at
                                        // least the cart weight; if none fits, the last tier seen
                                        // remains. With limits 1, 5 and 10, a cart of 7 picks the
                                        // 10 tier, and a cart of 12 also ends on the 10 tier.
                                        for (DeliveryRegionWeight weightPrice : mSelectedCompany.getWeights()) {
                                            if (weight <= weightPrice.getWeight()) {
                                                targetRegionWeightPrice = weightPrice;
                                                break;
                                            }

                                            targetRegionWeightPrice = weightPrice;
                                        }

                                        // Null only when the region has no weight tiers, and then
                                        // delivery costs nothing.
                                        if (targetRegionWeightPrice != null) {
                                            updatePrice(targetRegionWeightPrice.getPrice());
                                        } else {
                                            updatePrice(0f);
                                        }
                                    } else {
                                        // Free delivery needs a positive threshold and a
                                        // discounted cart total strictly above it. With freeFrom
                                        // 3000, a total of 3000 still pays the region price and
                                        // 3000.01 is free; freeFrom 0 always charges.
                                        if (mSelectedCompany.getFreeFrom() > 0.0f &&
                                                Cart.getInstance().getDiscountedPrice("delivery_post") > mSelectedCompany.getFreeFrom()) {
                                            updatePrice(0.0f);
                                        } else {
                                            updatePrice(mSelectedCompany.getPrice());
                                        }
                                    }

                                    // Cleared so the next tap on the selector can open a fresh
                                    // dialog.
                                    mChooserDialog = null;
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Cancelling also clears it; otherwise the selector would stay
                                    // blocked.
                                    mChooserDialog = null;
                                }
                            })
                            .show();
                }
            }
        });

        // Prefixes handed to each PrefixedEditText below; the city prefix is applied only outside
        // app 74428.
        final String cityPrefix = "г. ";
        final String subwayPrefix = "ст.м. ";
        final String streetPrefix = "ул. ";
        final String housePrefix = "д. ";
        final String housingPrefix = "корп. ";
        final String buildingPrefix = "стр. ";
        final String porchPrefix = "под. ";
        final String intercomPrefix = "домофон ";
        final String apartmentPrefix = "кв./оф. ";
        final String floorPrefix = "эт. ";

        // Holds the address values written by an earlier checkout when the save checkbox was
        // ticked.
        SharedPreferences preferences = PreferencesHelper.getCheckoutAddressPreferences();

        mAddressCity = (PrefixedEditText) view.findViewById(R.id.checkout_address_city);
        // For this app the city is fixed to the selected address and saved values are not restored
        if(Core.getInstance().getInforinoAppsId() == 74428){
            // Uses the address resolved above, including its fallback.
            if (mAddress != null) {
                mAddressCity.setText(mAddress.getTitle());
            }
            // Made not focusable, so the user cannot edit the city in this mode.
            mAddressCity.setFocusable(false);
        }else {
            mAddressCity.setText(preferences.getString("city", ""));
            mAddressCity.setPrefix(cityPrefix);
        }
        mAddressSubway = (PrefixedEditText) view.findViewById(R.id.checkout_address_subway);
        // Saved subway text is restored only outside app 74428, and only when a stored address
        // exists and allows subway.
        if(Core.getInstance().getInforinoAppsId() != 74428 && mAddress != null && mAddress.getSubwayAvailable())
            mAddressSubway.setText(preferences.getString("subway", ""));
        mAddressSubway.setPrefix(subwayPrefix);

        // Hidden when the stored address has no subway; with no stored address the field stays
        // visible.
        if (mAddress != null && !mAddress.getSubwayAvailable()) {
            mAddressSubway.setVisibility(View.GONE);
        }

        mAddressStreet = (PrefixedEditText) view.findViewById(R.id.checkout_address_street);
        // Outside app 74428, each remaining field is restored from preferences, defaulting to
        // empty; the prefixes are set in either case.
        if(Core.getInstance().getInforinoAppsId() != 74428)
            mAddressStreet.setText(preferences.getString("street", ""));
        mAddressStreet.setPrefix(streetPrefix);
        mAddressHouse = (PrefixedEditText) view.findViewById(R.id.checkout_address_house);
        if(Core.getInstance().getInforinoAppsId() != 74428)
            mAddressHouse.setText(preferences.getString("house", ""));
        mAddressHouse.setPrefix(housePrefix);
        mAddressHousing = (PrefixedEditText) view.findViewById(R.id.checkout_address_housing);
        if(Core.getInstance().getInforinoAppsId() != 74428)
            mAddressHousing.setText(preferences.getString("housing", ""));
        mAddressHousing.setPrefix(housingPrefix);
        mAddressBuilding = (PrefixedEditText) view.findViewById(R.id.checkout_address_building);
        if(Core.getInstance().getInforinoAppsId() != 74428)
            mAddressBuilding.setText(preferences.getString("building", ""));
        mAddressBuilding.setPrefix(buildingPrefix);
        mAddressPorch = (PrefixedEditText) view.findViewById(R.id.checkout_address_porch);
        if(Core.getInstance().getInforinoAppsId() != 74428)
            mAddressPorch.setText(preferences.getString("porch", ""));
        mAddressPorch.setPrefix(porchPrefix);
        mAddressIntercom = (PrefixedEditText) view.findViewById(R.id.checkout_address_intercom);
        if(Core.getInstance().getInforinoAppsId() != 74428)
            mAddressIntercom.setText(preferences.getString("intercom", ""));
        mAddressIntercom.setPrefix(intercomPrefix);
        mAddressApartment = (PrefixedEditText) view.findViewById(R.id.checkout_address_apartment);
        if(Core.getInstance().getInforinoAppsId() != 74428)
            mAddressApartment.setText(preferences.getString("apartment", ""));
        mAddressApartment.setPrefix(apartmentPrefix);
        mAddressFloor = (PrefixedEditText) view.findViewById(R.id.checkout_address_floor);
        if(Core.getInstance().getInforinoAppsId() != 74428)
            mAddressFloor.setText(preferences.getString("floor", ""));
        mAddressFloor.setPrefix(floorPrefix);

        mSavedAddressButton = (InforinoButton) view.findViewById(R.id.checkout_restore_address_button);
        mSavedAddressButton.setOnClickListener(this);

        mAddressSave = (CheckBox) view.findViewById(R.id.checkout_save_address);

        // Client field flags decide which address fields show and which are required. They are
        // applied after prefilling, so they take effect over the text set above.
        ClientFields clientFields = Core.getInstance().getClientFields();

        mAddressCity.setVisibility(clientFields.CityShow);
        mAddressCity.setRequired(clientFields.CityRequire);
        // Subway is shown and required only when the client flag allows it and the stored address,
        // if any, permits subway.
        mAddressSubway.setVisibility(clientFields.SubwayShow && (mAddress == null || mAddress.getSubwayAvailable()));
        mAddressSubway.setRequired(clientFields.SubwayRequire && (mAddress == null || mAddress.getSubwayAvailable()));
        mAddressStreet.setVisibility(clientFields.StreetShow);
        mAddressStreet.setRequired(clientFields.StreetRequire);
        mAddressHouse.setVisibility(clientFields.HouseShow);
        mAddressHouse.setRequired(clientFields.HouseRequire);
        mAddressHousing.setVisibility(clientFields.HousingShow);
        mAddressHousing.setRequired(clientFields.HousingRequire);
        mAddressBuilding.setVisibility(clientFields.BuildingShow);
        mAddressBuilding.setRequired(clientFields.BuildingRequire);
        mAddressPorch.setVisibility(clientFields.PorchShow);
        mAddressPorch.setRequired(clientFields.PorchRequire);
        mAddressIntercom.setVisibility(clientFields.IntercomShow);
        mAddressIntercom.setRequired(clientFields.IntercomRequire);
        mAddressApartment.setVisibility(clientFields.ApartmentShow);
        mAddressApartment.setRequired(clientFields.ApartmentRequire);
        mAddressFloor.setVisibility(clientFields.FloorShow);
        mAddressFloor.setRequired(clientFields.FloorRequire);

        mTotalPrice = (OrderSummary) view.findViewById(R.id.checkout_total_price);
        // The summary starts with zero delivery until a region sets a price.
        mTotalPrice.setCustomDeliveryPrice(0.0f);
        mTotalPrice.refresh(OrderTypeEnum.OrderTypePost);

        mCommentEdit = (PrefixedEditText) view.findViewById(R.id.checkout_comment);

        // The layout view is an InforinoCheckBox held through its CheckBox type.
        mPrivacyAgree = (InforinoCheckBox) view.findViewById(R.id.checkout_privacy);

        // Marks the box as required as soon as it is unchecked and clears the mark when it is
        // checked again.
        mPrivacyAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    mPrivacyAgree.setError(getString(R.string.required_field));
                } else {
                    mPrivacyAgree.setError(null);
                }
            }
        });

        mPrivacyAgree.setVisibility(clientFields.PrivacyEnabled ? View.VISIBLE : View.GONE);

        // The watchers fire only on text changes, so an untouched field shows no error until it is
        // edited or cleared.
        mRequiredFields = new EditText[]{mRegionInput, mAddressCity, mAddressStreet, mAddressHouse, mAddressApartment};

        for (final EditText field : mRequiredFields) {
            field.addTextChangedListener(new TextWatcher() {
                                             @Override
                                             public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                             }

                                             @Override
                                             public void onTextChanged(CharSequence s, int start, int before, int count) {

                                             }

                                             @Override
                                             public void afterTextChanged(Editable s) {
                                                 // Clearing a field sets the error; any text, even a
                                                 // single space, clears it.
                                                 if (TextUtils.isEmpty(s)) {
                                                     field.setError(getString(R.string.required_field));
                                                 } else {
                                                     field.setError(null);
                                                 }
                                             }
                                         }
            );
        }

        mCheckoutButton = (InforinoButton) view.findViewById(R.id.checkout_button);
        mCheckoutButton.setOnClickListener(this);

        TextView checkoutPrivacy = (TextView) view.findViewById(R.id.checkout_privacy_read);
        // Both read links take the app's first style color.
        checkoutPrivacy.setTextColor(Core.getInstance().getApplicationStyle().getColor1());
        checkoutPrivacy.setOnClickListener(this);
        checkoutPrivacy.setVisibility(clientFields.PrivacyEnabled ? View.VISIBLE : View.GONE);

        mTermsButton = (TextView) view.findViewById(R.id.checkout_terms_read);
        mTermsButton.setTextColor(Core.getInstance().getApplicationStyle().getColor1());
        mTermsButton.setOnClickListener(this);
        mTermsButton.setVisibility(clientFields.TermsEnabled ? View.VISIBLE : View.GONE);

        // Pushes the current delivery price, zero on first creation, into the summary.
        calculatePrice();

        return view;
    }

    /**
     * Single entry point for price changes: stores the value and refreshes the summary.
     */
    private void updatePrice(Float price)
    {
        mDeliveryPrice = price;
        calculatePrice();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloaded on every resume so addresses added by an earlier checkout appear; app 74428
        // lists only addresses tied to the current address id.
        QueryBuilder<OrderAddress> orderAddressQueryBuilder = Core.getInstance().getDaoSession().getOrderAddressDao().queryBuilder();
        if(Core.getInstance().getInforinoAppsId() == 74428)
            orderAddressQueryBuilder.where(OrderAddressDao.Properties.AddressId.eq(Core.getInstance().getAddressId()));
        mSavedAddresses = orderAddressQueryBuilder.list();

        // The restore button shows only when there is something to restore.
        if (mSavedAddresses.size() == 0) {
            mSavedAddressButton.setVisibility(View.GONE);
        } else {
            mSavedAddressButton.setVisibility(View.VISIBLE);
        }

        // Shows the delivery terms once per fragment, on the first resume, by running the terms
        // link's branch in onClick.
        if (!mTermsShowed) {
            mTermsShowed = true;
            mTermsButton.callOnClick();
        }
    }

    private boolean validate() {
        // Starts from the personal fields; the region and privacy checks can only lower the
        // result.
        boolean result = mPersonalGroup.isValid();

        View requestFocus = null;

        if (TextUtils.isEmpty(mRegionInput.getText())) {
            mRegionInput.setError(getString(R.string.required_field));

            // The region input takes focus only if the personal group passed, since only then is
            // result still true here.
            if (result && requestFocus == null) {
                requestFocus = mRegionInput;
            }

            result = false;
        } else {
            mRegionInput.setError(null);
        }

        if (Core.getInstance().getClientFields().PrivacyEnabled && !mPrivacyAgree.isChecked()) {
            mPrivacyAgree.setError(getString(R.string.required_field));
            result = false;

            // The privacy box takes focus only when no earlier field claimed it.
            if (requestFocus == null) {
                requestFocus = mPrivacyAgree;
            }
        } else {
            mPrivacyAgree.setError(null);
        }

        if (requestFocus != null) {
            requestFocus.requestFocus();

            // An empty region also opens the region chooser, since the region is normally filled
            // through it.
            if (requestFocus == mRegionInput) {
                mRegionSelect.performClick();
            }
        }

        // Address fields are not checked here; their errors come only from the text watchers.
        return result;
    }

    @Override
    public void onClick(View view) {
        // Logs the clicked view's resource name.
        Log.d(TAG, String.format("onClick(%s)", view.getResources().getResourceName(view.getId())));

        // Because of the short-circuit, validate runs only for the checkout button; when it fails,
        // no other branch matches that id.
        if (R.id.checkout_button == view.getId() && validate()) {
            // The inherited save runs before any order is built.
            saveDataToStorage();

            // Saving writes the ten address fields to preferences and adds a history row; the
            // preference edits are applied after the row is inserted.
            if (mAddressSave.isChecked()) {
                SharedPreferences.Editor preferences = PreferencesHelper.getCheckoutAddressPreferences().edit();

                preferences.putString("city", mAddressCity.getText().toString());
                preferences.putString("subway", mAddressSubway.getText().toString());
                preferences.putString("street", mAddressStreet.getText().toString());
                preferences.putString("house", mAddressHouse.getText().toString());
                preferences.putString("housing", mAddressHousing.getText().toString());
                preferences.putString("building", mAddressBuilding.getText().toString());
                preferences.putString("porch", mAddressPorch.getText().toString());
                preferences.putString("intercom", mAddressIntercom.getText().toString());
                preferences.putString("apartment", mAddressApartment.getText().toString());
                preferences.putString("floor", mAddressFloor.getText().toString());

                addAddressToHistory();

                preferences.apply();
            }

            // No order is sent when delivery_post is missing.
            OrderType orderType = OrderHelper.getOrderType("delivery_post");

            if (orderType != null) {
                OrderDto order = createOrder(OrderTypeEnum.OrderTypePost);
                // Uses the price from the last region choice, or zero if none was made.
                order.setDeliveryPrice(mDeliveryPrice);

                // The same kind of address built for history goes into the order, with the region
                // text and the recipient as additional fields.
                order.setAddress(getOrderAddress());
                order.setAdditional(OrderDto.OrderAdditional.Region, mRegionInput.getText().toString());
                order.setAdditional(OrderDto.OrderAdditional.Recipient, mTarget.getText().toString());

                // Serialized only for the debug log.
                String debug = Core.getInstance().getGson().toJson(order);
                Log.d("OrderDto: ", debug);

                sendOrder(order);
            }

        } else if (R.id.checkout_terms_read == view.getId()) {
            // Terms for delivery_post, with 0L as the second argument.
            String terms = OrderHelper.getTerms(OrderHelper.getOrderType("delivery_post"), 0L);
            BaseDialog.show(this, getString(R.string.checkout_terms), terms);
        } else if (R.id.checkout_privacy_read == view.getId()) {
            // Dismissing the privacy text ticks the agree box, and the checked listener then
            // clears its error.
            BaseDialog.show(this, getString(R.string.checkout_privacy), Core.getInstance().getApplicationStyle().getPrivacyTerms())
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            //privacy is showed
                            mPrivacyAgree.setChecked(true);
                        }
                    });
        } else if (R.id.checkout_restore_address_button == view.getId()) {
            // One label per saved address, at the same index, formatted as city then street.
            String[] items = new String[mSavedAddresses.size()];

            for(int i = 0; i < mSavedAddresses.size(); i++){
                items[i] = String.format("%s, %s", mSavedAddresses.get(i).getCity(), mSavedAddresses.get(i).getStreet());
            }

            showAddressChooserDialog(items);
        }
    }

    private void showAddressChooserDialog(String[] items) {
        // Shares the guard with the region chooser, so this does nothing while either dialog is
        // open.
        if (mChooserDialog == null) {
            // Custom title view: white text on the address button color, with standard padding.
            TextView title = new TextView(getActivity());
            title.setText(R.string.checkout_address_from_saved);
            title.setTextColor(Color.WHITE);
            title.setBackgroundColor(getResources().getColor(R.color.address_button));
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setPadding(
                    getResources().getDimensionPixelSize(R.dimen.standard_padding),
                    getResources().getDimensionPixelSize(R.dimen.standard_padding),
                    getResources().getDimensionPixelSize(R.dimen.standard_padding),
                    getResources().getDimensionPixelSize(R.dimen.standard_padding)
            );

            mChooserDialog = new AlertDialog.Builder(getActivity())
                    .setCustomTitle(title)
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Cleared before the fields are filled so the chooser can reopen.
                            mChooserDialog = null;
                            selectAddress(which);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mChooserDialog = null;
                        }
                    })
                    .show();

            // getIdentifier returns 0 when the platform has no such id; the null check then skips
            // the tint.
            int dividerId = mChooserDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = mChooserDialog.findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Copies every field of the chosen saved address into the form. setText fires the watchers on
     * required fields, so empty saved values show errors.
     */
    private void selectAddress(int id) {
        OrderAddress historyAddress = mSavedAddresses.get(id);

        Log.d(TAG, String.format("selectAddress(%s)", historyAddress));

        mAddressCity.setText(historyAddress.getCity());
        mAddressSubway.setText(historyAddress.getSubway());
        mAddressStreet.setText(historyAddress.getStreet());
        mAddressHouse.setText(historyAddress.getHouse());
        mAddressHousing.setText(historyAddress.getHousing());
        mAddressBuilding.setText(historyAddress.getBuilding());
        mAddressPorch.setText(historyAddress.getPorch());
        mAddressIntercom.setText(historyAddress.getIntercom());
        mAddressApartment.setText(historyAddress.getApartment());
        mAddressFloor.setText(historyAddress.getFloor());
    }

    private void addAddressToHistory() {
        OrderAddress address = getOrderAddress();

        // greenDAO insertOrReplace overwrites a row with the same key instead of adding a second
        // one.
        Core.getInstance().getDaoSession().getOrderAddressDao().insertOrReplace(address);
    }

    /**
     * Builds a new OrderAddress from the current field text and the current address id; used both
     * for history and for the order.
     */
    private OrderAddress getOrderAddress() {
        OrderAddress address = new OrderAddress();

        address.setAddressId(Core.getInstance().getAddressId());

        address.setCity(mAddressCity.getText().toString());
        address.setSubway(mAddressSubway.getText().toString());
        address.setStreet(mAddressStreet.getText().toString());
        address.setHouse(mAddressHouse.getText().toString());
        address.setHousing(mAddressHousing.getText().toString());
        address.setBuilding(mAddressBuilding.getText().toString());
        address.setPorch(mAddressPorch.getText().toString());
        address.setIntercom(mAddressIntercom.getText().toString());
        address.setApartment(mAddressApartment.getText().toString());
        address.setFloor(mAddressFloor.getText().toString());

        // The hash is the MD5 of all ten values joined in field order with no separator; with only
        // a city filled in, it hashes just the city text.
        address.setHash(HashUtil.md5(String.format("%s%s%s%s%s%s%s%s%s%s",
                                                   address.getCity(),
                                                   address.getSubway(),
                                                   address.getStreet(),
                                                   address.getHouse(),
                                                   address.getHousing(),
                                                   address.getBuilding(),
                                                   address.getPorch(),
                                                   address.getIntercom(),
                                                   address.getApartment(),
                                                   address.getFloor())));

        return address;
    }

    /**
     * Pushes the stored delivery price into the summary, then refreshes it for post delivery;
     * called on creation and after every price change.
     */
    private void calculatePrice() {
        mTotalPrice.setCustomDeliveryPrice(mDeliveryPrice);
        mTotalPrice.refresh(OrderTypeEnum.OrderTypePost);
    }
}
