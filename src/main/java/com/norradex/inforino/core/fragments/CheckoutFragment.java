/*
 * Runs the delivery checkout screen, from filling the form to sending the order. onCreateView
 * inflates the layout and finds the current Address record. It fills the ten address fields from
 * saved preferences, from mAddress or from location values in Core, then applies the show and
 * require flags from ClientFields. onResume reloads saved OrderAddress rows and, while the
 * inherited mTermsShowed flag is false, shows either a delivery-closed notice or the delivery
 * terms. onClick validates the form, can store the address in preferences and the OrderAddress
 * table, and then builds an OrderDto and passes it to sendOrder. Results from the bonus-payment
 * and address-picker modal screens return through onActivityResult.
 */
package com.norradex.inforino.core.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageButton;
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
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DateInterval;
import com.norradex.inforino.core.DeliveryHelper;
import com.norradex.inforino.core.HashUtil;
import com.norradex.inforino.core.ModalActivity;
import com.norradex.inforino.core.OrderHelper;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.api.v2.ClientFields;
import com.norradex.inforino.core.api.v2.OrderDto;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.database.DeliveryRules;
import com.norradex.inforino.core.database.DeliverySchedule;
import com.norradex.inforino.core.database.OrderAddress;
import com.norradex.inforino.core.database.OrderAddressDao;
import com.norradex.inforino.core.database.OrderType;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.InforinoCheckBox;
import com.norradex.inforino.core.ui.OrderSummary;
import com.norradex.inforino.core.ui.PaymentSelect;
import com.norradex.inforino.core.ui.PersonalGroup;
import com.norradex.inforino.core.ui.PrefixedEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import trikita.log.Log;

/**
 * Acts as its own View.OnClickListener, so the checkout button, the restore-address button and
 * both read links share one onClick that dispatches on the view id.
 */
public class CheckoutFragment extends BaseCheckoutFragment implements View.OnClickListener {
    private static final String TAG = "CheckoutFragment";

    /**
     * The two request codes must differ, because onActivityResult tells the two modal screens
     * apart only by comparing against them.
     */
    private static final int REQUEST_CODE_BONUS_PAYMENT = 123;
    private static final int REQUEST_CODE_ADDRESS_CHANGE = 124;

    private InforinoCheckBox mUnloadNeeded;

    private InforinoButton mCheckoutButton;
    private InforinoButton mSavedAddressButton;
    private CheckBox mAddressSave;
    private CheckBox mPrivacyAgree;

    private PrefixedEditText mAddressCity;
    private PrefixedEditText mAddressSubway;
    private PrefixedEditText mAddressStreet;
    private PrefixedEditText mAddressHouse;
    private PrefixedEditText mAddressHousing;
    private PrefixedEditText mAddressBuilding;
    private PrefixedEditText mAddressPorch;
    private PrefixedEditText mAddressIntercom;
    private PrefixedEditText mAddressApartment;
    private PrefixedEditText mAddressFloor;

    private AppCompatImageButton mChangeAddressBtn;

    /**
     * Holds all ten address fields in on-screen order, not just the required ones; the watcher
     * loop and validate each check isRequired per field, and this order decides which field gets
     * focus first.
     */
    private PrefixedEditText[] mRequiredFields;

    /**
     * Non-null while the saved-address chooser is open; showAddressChooserDialog does nothing in
     * that state, and an item click or a cancel sets it back to null.
     */
    private AlertDialog mChooserDialog;

    private EditText mPersonsNum;

    /**
     * Replaced by a DAO query in each onResume; chooser item indices map straight to positions in
     * this list, and onClick also serializes it into the "history" preference.
     */
    private List<OrderAddress> mSavedAddresses = new ArrayList<>();

    private InforinoButton mPayWithBonuses;

    /**
     * The Address for Core's current address id, or the first stored Address when that id loads
     * nothing; null only when the Address table is empty.
     */
    private Address mAddress;

    public static CheckoutFragment newInstance() {
        return new CheckoutFragment();
    }

    /**
     * True for exactly two app ids. When true, the city comes from mAddress and cannot be edited,
     * the other fields start empty instead of being filled from preferences, and onResume loads
     * only saved addresses for the current address id.
     */
    private boolean mUseZakazMenuCrunch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set first, because both the bonus-button check and the bonus intent read mOrderTypeEnum.
        mOrderTypeEnum = OrderTypeEnum.OrderTypeDelivery;

        View view = inflater.inflate(R.layout.fragment_checkout, container, false);
        StyleHelper.setBodyBackground(view);

        mPayWithBonuses = (InforinoButton) view.findViewById(R.id.pay_with_bonuses);
        // The bonus button appears only when all three conditions hold: one specific app id, an
        // active bonus card, and a delivery discount percent of zero or less. For example, a 5%
        // discount hides it, and so does a 0% discount with an inactive card.
        mPayWithBonuses.setVisibility(Core.getInstance().getInforinoAppsId() == 51338 && Core.getInstance().getBonusCard().Active && OrderHelper.getDiscountPercent(mOrderTypeEnum.toString())<=0 ? View.VISIBLE : View.GONE);
        mPayWithBonuses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The modal screen is told the order type, and its result comes back in
                // onActivityResult under REQUEST_CODE_BONUS_PAYMENT as a "BONUSES" float extra.
                Intent intent = new Intent(getContext(), ModalActivity.class);
                intent.setAction("bonus_payment");
                intent.putExtra("ARG_ORDER_TYPE", mOrderTypeEnum.toString());
                startActivityForResult(intent, REQUEST_CODE_BONUS_PAYMENT);
            }
        });

        final ClientFields fields = Core.getInstance().getClientFields();

        mUseZakazMenuCrunch = Core.getInstance().getInforinoAppsId() == 74428 || Core.getInstance().getInforinoAppsId() == 74484;

        // First tries the address id stored in Core, then falls back to the first row of the whole
        // table.
        mAddress = Core.getInstance().getDaoSession().getAddressDao().load(Core.getInstance().getAddressId());
        if(mAddress==null){
            List<Address> addresses = Core.getInstance().getDaoSession().getAddressDao().loadAll();
            if(addresses.size()>0){
                mAddress = addresses.get(0);
            }
        }

        mPersonalGroup = (PersonalGroup) view.findViewById(R.id.personal_group);
        mPaymentOptions = (PaymentSelect) view.findViewById(R.id.checkout_payment_options);
        // When a "delivery" order type exists, PaymentSelect lists methods for its id and reports
        // the choice back to this fragment. Otherwise the selector is hidden and the method is
        // forced to cash. Without that type, onClick still validates and saves the address but
        // builds no order.
        OrderType orderType = OrderHelper.getOrderType("delivery");
        if(orderType!=null) {
            mPaymentOptions.setOrderTypeId(orderType.getId());
            mPaymentOptions.setListener(this);
        } else{
            mPaymentOptions.setVisibility(View.GONE);
            mPaymentMethod = "cash";
        }

        View personsGroup = view.findViewById(R.id.persons_group);
        if(Core.getInstance().getApplicationStyle().shouldShowPersonsNumber()){
            personsGroup.setVisibility(View.VISIBLE);
        } else{
            personsGroup.setVisibility(View.GONE);
        }

        mPersonsNum = (PrefixedEditText) view.findViewById(R.id.checkout_persons);

        // Holds the address last stored through the save checkbox under the keys city to floor; a
        // missing key yields an empty string, so a first checkout starts with blank fields.
        SharedPreferences prefs = PreferencesHelper.getCheckoutAddressPreferences();
        mAddressCity = (PrefixedEditText) view.findViewById(R.id.checkout_address_city);
        if(mUseZakazMenuCrunch){
            // Uses the address resolved above, including its fallback; the city stays empty when
            // no Address record exists at all.
            if(mAddress!=null) {
                mAddressCity.setText(mAddress.getTitle());
            }
            mAddressCity.setFocusable(false);
        } else {
            mAddressCity.setText(prefs.getString("city", ""));
            mAddressCity.setPrefix("г. ");
        }
        mAddressSubway = (PrefixedEditText) view.findViewById(R.id.checkout_address_subway);
        // The subway text is restored only when mAddress is known to have subway. With a null
        // mAddress the field stays visible but starts empty.
        if(!mUseZakazMenuCrunch && mAddress!=null && mAddress.getSubwayAvailable()) {
            mAddressSubway.setText(prefs.getString("subway", ""));
        }
        mAddressSubway.setPrefix("ст.м. ");
        if(mAddress!=null && !mAddress.getSubwayAvailable()){
            mAddressSubway.setVisibility(View.GONE);
        }
        mAddressStreet = (PrefixedEditText) view.findViewById(R.id.checkout_address_street);
        if(!mUseZakazMenuCrunch) {
            mAddressStreet.setText(prefs.getString("street", ""));
        }
        mAddressStreet.setPrefix("ул. ");
        mAddressHouse = (PrefixedEditText) view.findViewById(R.id.checkout_address_house);
        if(!mUseZakazMenuCrunch) {
            mAddressHouse.setText(prefs.getString("house", ""));
        }
        mAddressHouse.setPrefix("д. ");

        mAddressHousing = (PrefixedEditText) view.findViewById(R.id.checkout_address_housing);
        if(!mUseZakazMenuCrunch) {
            mAddressHousing.setText(prefs.getString("housing", ""));
        }
        mAddressHousing.setPrefix("корп. ");

        mAddressBuilding = (PrefixedEditText) view.findViewById(R.id.checkout_address_building);
        if(!mUseZakazMenuCrunch) {
            mAddressBuilding.setText(prefs.getString("building", ""));
        }
        mAddressBuilding.setPrefix("стр. ");

        mAddressPorch = (PrefixedEditText) view.findViewById(R.id.checkout_address_porch);
        if(!mUseZakazMenuCrunch) {
            mAddressPorch.setText(prefs.getString("porch", ""));
        }
        mAddressPorch.setPrefix("под. ");

        mAddressIntercom = (PrefixedEditText) view.findViewById(R.id.checkout_address_intercom);
        if(!mUseZakazMenuCrunch) {
            mAddressIntercom.setText(prefs.getString("intercom", ""));
        }
        mAddressIntercom.setPrefix("домофон ");

        mAddressApartment = (PrefixedEditText) view.findViewById(R.id.checkout_address_apartment);
        if(!mUseZakazMenuCrunch) {
            mAddressApartment.setText(prefs.getString("apartment", ""));
        }
        mAddressApartment.setPrefix("кв./оф. ");

        mAddressFloor = (PrefixedEditText) view.findViewById(R.id.checkout_address_floor);
        if(!mUseZakazMenuCrunch) {
            mAddressFloor.setText(prefs.getString("floor", ""));
        }
        mAddressFloor.setPrefix("эт. ");

        mChangeAddressBtn = (AppCompatImageButton) view.findViewById(R.id.address_change_btn);

        mChangeAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ModalActivity.class);
                intent.setAction("address_pickup_map");
                intent.putExtra("ARG", "test");
                intent.putExtra("TITLE", "Выбор адреса");
                intent.putExtra("CONFIRM_EXIT", false);
                startActivityForResult(intent, REQUEST_CODE_ADDRESS_CHANGE);
            }
        });

        // With AddressByLocation, the location values kept in Core replace whatever was loaded
        // above. The city, street and housing prefixes are cleared, while the house keeps "д. ".
        // Address saving is also switched off, so the restore button and save checkbox below are
        // hidden.
        if(Core.getInstance().getApplicationStyle().AddressByLocation){
            fields.SaveAddressEnabled = false;
            mChangeAddressBtn.setVisibility(View.VISIBLE);
            mAddressCity.setPrefix("");
            mAddressCity.setText(Core.getInstance().City);
            mAddressStreet.setPrefix("");
            mAddressStreet.setText(Core.getInstance().Street);
            mAddressHouse.setText(Core.getInstance().House);
            mAddressHousing.setPrefix("");
            mAddressHousing.setText(Core.getInstance().Corpus);
        }


        mSavedAddressButton = (InforinoButton) view.findViewById(R.id.checkout_restore_address_button);
        mSavedAddressButton.setOnClickListener(this);
        mAddressSave = (CheckBox) view.findViewById(R.id.checkout_save_address);

        // onResume decides the restore button's visibility again from the saved-address count, so
        // it stays hidden when nothing is stored.
        mSavedAddressButton.setVisibility(fields.SaveAddressEnabled ? View.VISIBLE : View.GONE);
        mAddressSave.setVisibility(fields.SaveAddressEnabled ? View.VISIBLE : View.GONE);

        // The address header appears if at least one of the ten show flags is set.
        view.findViewById(R.id.address_header).setVisibility(fields.CityShow || fields.SubwayShow || fields.StreetShow || fields.HouseShow || fields.HousingShow || fields.BuildingShow || fields.PorchShow || fields.IntercomShow || fields.ApartmentShow || fields.FloorShow ? View.VISIBLE : View.GONE);
        mAddressCity.setVisibility(fields.CityShow);
        mAddressCity.setRequired(fields.CityRequire);
        // Subway is shown and required only when configured and mAddress either is unknown or has
        // subway. For example, SubwayRequire true with getSubwayAvailable() false leaves the field
        // optional, so validate skips it.
        mAddressSubway.setVisibility(fields.SubwayShow && (mAddress==null || mAddress.getSubwayAvailable()));
        mAddressSubway.setRequired(fields.SubwayRequire && (mAddress==null || mAddress.getSubwayAvailable()));
        mAddressStreet.setVisibility(fields.StreetShow);
        mAddressStreet.setRequired(fields.StreetRequire);
        mAddressHouse.setVisibility(fields.HouseShow);
        mAddressHouse.setRequired(fields.HouseRequire);
        mAddressHousing.setVisibility(fields.HousingShow);
        mAddressHousing.setRequired(fields.HousingRequire);
        mAddressBuilding.setVisibility(fields.BuildingShow);
        mAddressBuilding.setRequired(fields.BuildingRequire);
        mAddressPorch.setVisibility(fields.PorchShow);
        mAddressPorch.setRequired(fields.PorchRequire);
        mAddressIntercom.setVisibility(fields.IntercomShow);
        mAddressIntercom.setRequired(fields.IntercomRequire);
        mAddressApartment.setVisibility(fields.ApartmentShow);
        mAddressApartment.setRequired(fields.ApartmentRequire);
        mAddressFloor.setVisibility(fields.FloorShow);
        mAddressFloor.setRequired(fields.FloorRequire);

        mSummary = (OrderSummary) view.findViewById(R.id.checkout_total_price);
        mSummary.refresh(OrderTypeEnum.OrderTypeDelivery);
        // The summary is first computed for delivery here and is refreshed again after a bonus
        // payment result.
        mUnloadNeeded = (InforinoCheckBox) view.findViewById(R.id.checkout_need_unload);
        mUnloadNeeded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "mUnloadNeeded.onClick() Checked: "+(mUnloadNeeded.isChecked() ? "true" : "false"));

                // A tap that leaves the box checked is undone at once and the unload terms are
                // shown; the box becomes checked again only when that dialog is dismissed.
                // Unchecking takes effect directly.
                if(mUnloadNeeded.isChecked()){
                    mUnloadNeeded.setChecked(false);

                    BaseDialog dialog = BaseDialog.show(CheckoutFragment.this, "Условия предоставления услуги", Core.getInstance().getApplicationStyle().getUnloadTerms());
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mUnloadNeeded.setChecked(true);
                        }
                    });
                }
            }
        });
        if(!Core.getInstance().getApplicationStyle().isUnloadAvailable()) {
            mUnloadNeeded.setVisibility(View.GONE);
        }
        mCommentEdit = (PrefixedEditText) view.findViewById(R.id.checkout_comment);
        mCommentEdit.setVisibility(fields.CommentsEnabled ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.comment_header).setVisibility(fields.CommentsEnabled ? View.VISIBLE : View.GONE);

        mPrivacyAgree = (CheckBox) view.findViewById(R.id.checkout_privacy);
        // Shows the required-field error as soon as the box is unchecked and clears it when
        // checked, separately from the check in validate.
        mPrivacyAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(!checked) {
                    mPrivacyAgree.setError(getString(R.string.required_field));
                } else{
                    mPrivacyAgree.setError(null);
                }
            }
        });
        mPrivacyAgree.setVisibility(fields.PrivacyEnabled ? View.VISIBLE : View.GONE);

        mRequiredFields = new PrefixedEditText[]{
                mAddressCity, mAddressSubway, mAddressStreet, mAddressHouse, mAddressHousing, mAddressBuilding, mAddressPorch, mAddressIntercom, mAddressApartment, mAddressFloor
        };

        // Runs after every setRequired call above, so a watcher goes only on fields that are
        // required for this screen. Emptying such a field shows the error at once, and typing into
        // it clears the error.
        for (final PrefixedEditText field : mRequiredFields) {
            if (field.isRequired()) {
                field.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (TextUtils.isEmpty(s)) {
                            field.setError(getString(R.string.required_field));
                        } else {
                            field.setError(null);
                        }
                    }
                });
            }
        }

        mCheckoutButton = (InforinoButton) view.findViewById(R.id.checkout_button);

        mCheckoutButton.setOnClickListener(this);

        // Both read links are routed to onClick. The terms header shows if either link is enabled.
        TextView textView = (TextView) view.findViewById(R.id.checkout_privacy_read);
        textView.setTextColor(Core.getInstance().getApplicationStyle().getColor1());
        textView.setOnClickListener(this);
        textView.setVisibility(fields.PrivacyEnabled ? View.VISIBLE : View.GONE);

        textView = (TextView) view.findViewById(R.id.checkout_terms_read);
        textView.setTextColor(Core.getInstance().getApplicationStyle().getColor1());
        textView.setOnClickListener(this);
        textView.setVisibility(fields.TermsEnabled ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.terms_header).setVisibility(fields.PrivacyEnabled || fields.TermsEnabled ? View.VISIBLE : View.GONE);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads every saved OrderAddress, or with mUseZakazMenuCrunch only rows whose AddressId
        // equals the current address id.
        QueryBuilder<OrderAddress> qb = Core.getInstance().getDaoSession().getOrderAddressDao().queryBuilder();
        if(mUseZakazMenuCrunch){
            qb.where(OrderAddressDao.Properties.AddressId.eq(Core.getInstance().getAddressId()));
        }
        mSavedAddresses = qb.list();

        // The restore button shows only when saving is enabled and at least one saved address was
        // loaded.
        if(Core.getInstance().getClientFields().SaveAddressEnabled && mSavedAddresses.size()>0) {
            mSavedAddressButton.setVisibility(View.VISIBLE);
        } else{
            mSavedAddressButton.setVisibility(View.GONE);
        }

        // Runs once, because the flag is set before any dialog is shown. A delivery notice needs
        // rules and a schedule for today; a null schedule produces no notice.
        if(!mTermsShowed) {
            mTermsShowed = true;
            BaseDialog dialog = null;
            DeliveryRules rules = DeliveryHelper.getRules();
            if (rules != null) {
                Log.d("Has rules");
                DeliverySchedule schedule = DeliveryHelper.getSchedule(Utils.getDayOfWeek());
                List<DateInterval> intervals = DeliveryHelper.getTodayIntervals();

                if (schedule != null) {
                    if (intervals.size() == 0) {
                        // no delivery intervals today
                        dialog = BaseDialog.show(this, "Доставка", "В настоящее время служба доставки не работает.\nВаш заказ будет обработан сразу после начала работы.\nСпасибо что обратились в нашу компанию.");
                    } else {
                        // Applies only to rules that are not 24h. Delivery counts as closed when
                        // no interval contains the current time. For example, a schedule of 9:00
                        // to 23:30 is shown as "09:00" and "23:30" through the %02d:%02d format.
                        if (!rules.getIs24h()) {
                            Log.d("Has intervals");
                            boolean closed = true;
                            Date now = new Date();
                            Log.d("Now", now.toString());
                            for (DateInterval interval : intervals) {
                                Log.d("Interval", interval.toString());
                                if (interval.contains(now)) {
                                    closed = false;
                                }
                            }
                            if (closed) {
                                dialog = BaseDialog.show(this, "Доставка", String.format("В настоящее время служба доставки не работает.\nВремя работы доставки: с %s до %s\nВаш заказ будет обработан сразу после открытия.\nСпасибо что обратились в нашу компанию.", String.format("%02d:%02d", schedule.getStartHour(), schedule.getStartMinute()), String.format("%02d:%02d", schedule.getEndHour(), schedule.getEndMinute())));
                            }
                        }
                    }
                }
            }
            // The terms dialog is shown only when terms are enabled and no delivery notice was
            // shown, so the two never appear together.
            if(Core.getInstance().getClientFields().TermsEnabled && dialog==null) {
                BaseDialog.show(this, getString(R.string.checkout_terms), Core.getInstance().getApplicationStyle().getDeliveryText());
            }
        }
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, String.format("onClick(%s)", v.getResources().getResourceName(v.getId())));
        // Because of the && short-circuit, validate runs only for the checkout button. A failed
        // validation falls through the id checks without matching any other branch, so nothing
        // more happens.
        if (R.id.checkout_button == v.getId() && validate()) {
            saveDataToStorage();

            // When the checkbox is ticked, the ten field texts are stored in preferences, the
            // current address is written to the OrderAddress table, and the loaded list is stored
            // as JSON under "history". All preference edits are committed together by one apply.
            if (mAddressSave.isChecked()) {
                SharedPreferences.Editor editor = PreferencesHelper.getCheckoutAddressPreferences().edit();
                editor.putString("city", mAddressCity.getText().toString());
                editor.putString("subway", mAddressSubway.getText().toString());
                editor.putString("street", mAddressStreet.getText().toString());
                editor.putString("house", mAddressHouse.getText().toString());
                editor.putString("housing", mAddressHousing.getText().toString());
                editor.putString("building", mAddressBuilding.getText().toString());
                editor.putString("porch", mAddressPorch.getText().toString());
                editor.putString("intercom", mAddressIntercom.getText().toString());
                editor.putString("apartment", mAddressApartment.getText().toString());
                editor.putString("floor", mAddressFloor.getText().toString());

                addAddressToHistory();

                String value = Core.getInstance().getGson().toJson(mSavedAddresses);

                editor.putString("history", value);

                editor.apply();
            }

            OrderType orderType = OrderHelper.getOrderType("delivery");
            if(orderType!=null) {
                // The delivery price comes from DeliveryHelper, the bonus amount from the summary
                // as set by the bonus-payment result, and the address from the current field
                // texts. The persons number is sent as raw text, empty if the field was left
                // blank.
                OrderDto dto = createOrder(OrderTypeEnum.OrderTypeDelivery);
                dto.setDeliveryPrice(DeliveryHelper.getDeliveryPrice());
                dto.setBonusPay(mSummary.getBonusPay());
                dto.setAddress(getOrderAddress());
                dto.setAdditional(OrderDto.OrderAdditional.NumberOfPersons, mPersonsNum.getText().toString());
                dto.setAdditional(OrderDto.OrderAdditional.NeedUnload, mUnloadNeeded.isChecked());
                String orderStr = Core.getInstance().getGson().toJson(dto);
                Log.d("OrderDto: ", orderStr);
                sendOrder(dto);
            }
        } else if (R.id.checkout_terms_read == v.getId()) {
            BaseDialog.show(this, getString(R.string.checkout_terms), Core.getInstance().getApplicationStyle().getDeliveryText());
        } else
        if (R.id.checkout_privacy_read == v.getId()) {
            BaseDialog dialog = BaseDialog.show(this, getString(R.string.checkout_privacy), Core.getInstance().getApplicationStyle().getPrivacyTerms());
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mPrivacyAgree.setChecked(true);
                }
            });
        } else if (R.id.checkout_restore_address_button == v.getId()) {
            // Each chooser item reads "city, street", so two saved addresses that differ only in
            // house or apartment look the same.
            String[] arr = new String[mSavedAddresses.size()];
            for (int i = 0; i < mSavedAddresses.size(); i++) {
                arr[i] = String.format("%s, %s", mSavedAddresses.get(i).getCity(), mSavedAddresses.get(i).getStreet());
            }

            showAddressChooserDialog(arr);
        }
    }

    /**
     * Does nothing if a chooser is already open, which stops repeated taps from stacking dialogs.
     */
    private void showAddressChooserDialog(String[] arr) {
        if (mChooserDialog == null) {
            TextView titleView = new TextView(getActivity());
            titleView.setText(R.string.checkout_address_from_saved);
            titleView.setTextColor(Color.WHITE);
            titleView.setBackgroundColor(getResources().getColor(R.color.address_button));
            titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            titleView.setPadding(getResources().getDimensionPixelSize(R.dimen.standard_padding),getResources().getDimensionPixelSize(R.dimen.standard_padding),getResources().getDimensionPixelSize(R.dimen.standard_padding),getResources().getDimensionPixelSize(R.dimen.standard_padding));

            mChooserDialog = new AlertDialog.Builder(getActivity()).setCustomTitle(titleView).setItems(arr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mChooserDialog = null;
                    selectAddress(which);
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mChooserDialog = null;
                }
            }).show();

            // Looks up the platform's title divider by resource name; the null check covers themes
            // where no such view is found.
            int dividerId = mChooserDialog.getContext().getResources()
                    .getIdentifier("android:id/titleDivider", null, null);

            View divider = mChooserDialog.findViewById(dividerId);

            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * The index comes from the chooser and matches mSavedAddresses as it stood when the labels
     * were built. All ten fields are overwritten, including hidden ones.
     */
    private void selectAddress(int which) {
        OrderAddress address = mSavedAddresses.get(which);
        Log.d(TAG, String.format("selectAddress(%s)", address));
        mAddressCity.setText(address.getCity());
        mAddressSubway.setText(address.getSubway());
        mAddressStreet.setText(address.getStreet());
        mAddressHouse.setText(address.getHouse());
        mAddressHousing.setText(address.getHousing());
        mAddressBuilding.setText(address.getBuilding());
        mAddressPorch.setText(address.getPorch());
        mAddressIntercom.setText(address.getIntercom());
        mAddressApartment.setText(address.getApartment());
        mAddressFloor.setText(address.getFloor());
    }

    /**
     * Writes the form's current contents, as built by getOrderAddress, through insertOrReplace.
     */
    private void addAddressToHistory() {
        OrderAddress address = getOrderAddress();

        Core.getInstance().getDaoSession().getOrderAddressDao().insertOrReplace(address);
    }

    /**
     * Builds the address from the raw field texts and stamps it with Core's current address id.
     * The same object is used for the history row and for the order's address.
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
        // The hash is MD5 over the ten texts joined in fixed order from city to floor with no
        // separator, so identical field contents always give the same hash.
        address.setHash(HashUtil.md5(String.format("%s%s%s%s%s%s%s%s%s%s", address.getCity(), address.getSubway(), address.getStreet(), address.getHouse(), address.getHousing(), address.getBuilding(), address.getPorch(), address.getIntercom(), address.getApartment(), address.getFloor())));
        return address;
    }

    /**
     * The form is valid only when the personal group, every required address field and, if
     * enabled, the privacy box all pass. Errors are set or cleared on each checked field. Focus
     * goes to the first invalid address field in mRequiredFields order, otherwise to the privacy
     * box; for example, an empty required street and an unchecked privacy box focus the street.
     */
    private boolean validate() {
        boolean valid = mPersonalGroup.isValid();


        View firstInvalidView = null;
        for (PrefixedEditText field : mRequiredFields) {
            if (field.isRequired()) {
                if (TextUtils.isEmpty(field.getText())) {
                    valid = false;
                    field.setError(getString(R.string.required_field));
                    if (firstInvalidView == null) {
                        firstInvalidView = field;
                    }
                } else {
                    field.setError(null);
                }
            }
        }

        ClientFields fields = Core.getInstance().getClientFields();
        if(fields.PrivacyEnabled && !mPrivacyAgree.isChecked()){
            mPrivacyAgree.setError(getString(R.string.required_field));
            valid = false;
            if (firstInvalidView == null) {
                firstInvalidView = mPrivacyAgree;
            }
        } else{
            mPrivacyAgree.setError(null);
        }

        if(firstInvalidView!=null) {
            firstInvalidView.requestFocus();
        }

        return valid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A bonus result stores the chosen amount, defaulting to 0 when the extra is missing, and
        // recomputes the delivery summary so the total reflects it.
        if(requestCode==REQUEST_CODE_BONUS_PAYMENT && resultCode==Activity.RESULT_OK){
            float bonuses = data.getFloatExtra("BONUSES", 0f);
            mSummary.setBonusPay(bonuses);
            mSummary.refresh(OrderTypeEnum.OrderTypeDelivery);
        } else if(requestCode==REQUEST_CODE_ADDRESS_CHANGE && resultCode==Activity.RESULT_OK){
            mAddressCity.setText(Core.getInstance().City);
            mAddressStreet.setText(Core.getInstance().Street);
            mAddressHouse.setText(Core.getInstance().House);
            mAddressHousing.setText(Core.getInstance().Corpus);
        }
    }
}
