/*
 * Builds and submits a pickup order on the checkout screen. onCreate loads the saved addresses and
 * a date formatter, and onCreateView wires the recipient picker, the arrival-time dialog, the
 * payment options, the privacy checkbox and the checkout button. The recipient and time pickers
 * store their picks in mRecipientId and mArrivalTime. validate() reads those fields before onClick
 * builds an OrderDto from them and hands it to sendOrder. The recipient must be chosen before the
 * time dialog can open, and the pickup terms dialog appears on the first resume.
 */
package com.norradex.inforino.core.fragments;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.OrderHelper;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.dto.PickupTermsDto;
import com.norradex.inforino.core.api.v2.ClientFields;
import com.norradex.inforino.core.api.v2.OrderDto;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.database.OrderType;
import com.norradex.inforino.core.dialogs.PickupTimeDialog;
import com.norradex.inforino.core.dialogs.RequestProgressDialog;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.OrderSummary;
import com.norradex.inforino.core.ui.PaymentSelect;
import com.norradex.inforino.core.ui.PersonalGroup;
import com.norradex.inforino.core.ui.PrefixedEditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import trikita.log.Log;

public class CheckoutPickupFragment extends BaseCheckoutFragment implements PickupTimeDialog.OnPickupTimeChosenListener, View.OnClickListener {

    private static final String TAG = "CheckoutPickupFragment";
    private EditText mAutoNumber;
    private EditText mPersonsNum;
    private PickupTimeDialog mPickupTimeDialog;
    private SimpleDateFormat mDateFormatter;
    private CheckBox mPrivacyAgree;
    private ScrollView mScrollView;
    /**
     * Holds -1 while no recipient is chosen; the arrival-time click handler and validate() both
     * check for this value.
     */
    private Long mRecipientId = -1L;
    /**
     * Loaded once in onCreate; the recipient picker indexes into it, so its order decides what
     * mSelectedRecipient means.
     */
    private List<Address> mAddressList;

    private InforinoButton mCheckoutButton;
    private TextView mRecipientsTitle;
    private AppCompatButton mRecipients;
    /**
     * Index into mAddressList that the picker marks as selected. It starts at 0, so the first
     * address is highlighted before any pick is made.
     */
    private int mSelectedRecipient;

    private TextView mArrivalTime;

    private RequestProgressDialog mProgressDialog;

    private EditText[] mRequiredFields;

    public static CheckoutPickupFragment newInstance() {
        return new CheckoutPickupFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pattern gives day, full month name and 24-hour time, in the device's default locale;
        // onPickupTimeChosen uses it to fill the arrival-time field.
        mDateFormatter = new SimpleDateFormat("d MMMM в HH:mm", Locale.getDefault());
        mAddressList = Core.getInstance().getDaoSession().getAddressDao().loadAll();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the views are built so that code in the base class which reads the order type
        // sees pickup.
        mOrderTypeEnum = OrderTypeEnum.OrderTypePickup;
        View view = inflater.inflate(R.layout.fragment_checkout_pickup, container, false);
        StyleHelper.setBodyBackground(view);
        PickupTermsDto terms = Core.getInstance().getPickupTerms();

        mScrollView = (ScrollView) view.findViewById(R.id.checkout_scrollview);
        ClientFields clientFields = Core.getInstance().getClientFields();
        SharedPreferences prefs = PreferencesHelper.getContactPreferences();

        mPersonalGroup = (PersonalGroup) view.findViewById(R.id.personal_group);

        mPaymentOptions = (PaymentSelect) view.findViewById(R.id.checkout_payment_options);
        OrderType orderType = OrderHelper.getOrderType("pickup");
        // Without a "pickup" order type the payment selector is hidden and the payment method is
        // fixed to "cash".
        if (orderType != null) {
            mPaymentOptions.setOrderTypeId(orderType.getId());
            mPaymentOptions.setListener(this);
        } else {
            mPaymentOptions.setVisibility(View.GONE);
            mPaymentMethod = "cash";
        }

        View deliverToAuto = view.findViewById(R.id.checkout_deliver_to_auto_group);
        deliverToAuto.setVisibility(terms.hasDeliveryToAuto() ? View.VISIBLE : View.GONE);
        mAutoNumber = (EditText) view.findViewById(R.id.checkout_car_plate);
        // Prefills the car plate from the contact preferences stored under "auto", or an empty
        // string if none is saved.
        mAutoNumber.setText(prefs.getString("auto", ""));
        View personsGroup = view.findViewById(R.id.persons_group);
        if (Core.getInstance().getApplicationStyle().shouldShowPersonsNumber()) {
            personsGroup.setVisibility(View.VISIBLE);
        } else {
            personsGroup.setVisibility(View.GONE);
        }
        mPersonsNum = (PrefixedEditText) view.findViewById(R.id.checkout_persons);

        mRecipientsTitle = (TextView) view.findViewById(R.id.recipient_title);
        mRecipients = (AppCompatButton) view.findViewById(R.id.recipient);
        mRecipients.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Titles are rebuilt on every click, so the list follows mAddressList in the same
                // order as the indexes used in onSelection.
                String[] items = new String[mAddressList.size()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = mAddressList.get(i).getTitle();
                }

                new MaterialDialog.Builder(getActivity())
                        .title(mRecipientsTitle.getText())
                        .items(items)
                        .itemsCallbackSingleChoice(mSelectedRecipient, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // Stores the index, the title, the id in mRecipientId and the id
                                // in Core. The next dialog then preselects this item, and other
                                // screens can read the chosen address from Core.
                                mSelectedRecipient = which;
                                Address address = mAddressList.get(which);
                                mRecipients.setText(address.getTitle());
                                mRecipientId = address.getId();
                                Core.getInstance().setAddressId(mRecipientId);
                                dialog.dismiss();
                                return true;
                            }
                        })
                        .show();
            }
        });

        // When addresses are not picked by location and there is a single saved address, the
        // picker is hidden and that address is preselected, both here and in Core.
        if (!Core.getInstance().getApplicationStyle().AddressByLocation && mAddressList.size() < 2) {
            mRecipientsTitle.setVisibility(View.GONE);
            mRecipients.setVisibility(View.GONE);
            mRecipientId = mAddressList.get(0).getId();
            Core.getInstance().setAddressId(mRecipientId);
        }

        mArrivalTime = (TextView) view.findViewById(R.id.checkout_arrival_time);
        mArrivalTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no recipient is chosen yet, the recipient picker opens instead of the time
                // dialog, because pickup times depend on the chosen address.
                if (mRecipientId.longValue() == -1L) {
                    mRecipients.performClick();
                } else if (mPickupTimeDialog == null) {
                    v.playSoundEffect(SoundEffectConstants.CLICK);

                    mPickupTimeDialog = PickupTimeDialog.newInstance("Дата и время посещения");
                    mPickupTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mPickupTimeDialog = null;
                        }
                    });
                    // The fragment receives the chosen Date in onPickupTimeChosen, which fills
                    // mArrivalTime.
                    mPickupTimeDialog.setOnPickupTimeChosenListener(CheckoutPickupFragment.this);
                    mPickupTimeDialog.show(getChildFragmentManager(), null);
                }
            }
        });


        OrderSummary total = (OrderSummary) view.findViewById(R.id.checkout_total_price);
        total.refresh(OrderTypeEnum.OrderTypePickup);

        mCommentEdit = (PrefixedEditText) view.findViewById(R.id.checkout_comment);

        mPrivacyAgree = (CheckBox) view.findViewById(R.id.checkout_privacy);
        mPrivacyAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking shows the required-field error at once, and checking clears it;
                // validate() sets the same error at submit time.
                if (!isChecked) {
                    mPrivacyAgree.setError(getString(R.string.required_field));
                } else {
                    mPrivacyAgree.setError(null);
                }
            }
        });
        // When privacy is disabled the checkbox is hidden, and validate() skips its check because
        // PrivacyEnabled is false.
        mPrivacyAgree.setVisibility(clientFields.PrivacyEnabled ? View.VISIBLE : View.GONE);

        mRequiredFields = new EditText[] {};

        // Each field in mRequiredFields gets a watcher that sets or clears the required-field
        // error as the text goes empty or non-empty.
        for (EditText field : mRequiredFields) {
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

        mCheckoutButton = (InforinoButton) view.findViewById(R.id.checkout_button);
        mCheckoutButton.setOnClickListener(this);

        TextView readPrivacyButton = (TextView) view.findViewById(R.id.checkout_privacy_read);
        readPrivacyButton.setTextColor(Core.getInstance().getApplicationStyle().getColor1());
        readPrivacyButton.setOnClickListener(this);
        readPrivacyButton.setVisibility(clientFields.PrivacyEnabled ? View.VISIBLE : View.GONE);

        TextView readTermsButton = (TextView) view.findViewById(R.id.checkout_terms_read);
        readTermsButton.setTextColor(Core.getInstance().getApplicationStyle().getColor1());
        readTermsButton.setOnClickListener(this);
        readTermsButton.setVisibility(clientFields.TermsEnabled ? View.VISIBLE : View.GONE);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mTermsShowed is set before the dialog opens, so later resumes of the same fragment do
        // not show the pickup terms again.
        if (!mTermsShowed) {
            mTermsShowed = true;
            BaseDialog.show(this, "Условия самовывоза", Core.getInstance().getPickupTerms().getPickupTerms());
        }
    }

    @Override
    public void onPickupTimeChosen(Date date) {
        // Clears any error left by validate() now that a time has been chosen.
        mArrivalTime.setError(null);
        mArrivalTime.setText(mDateFormatter.format(date));
    }

    /**
     * Runs every check, not just until the first failure, so that all invalid fields show errors
     * together. isValid starts from the personal group's result, and focusView keeps the first
     * invalid field in check order: required fields, then arrival time, then the privacy box.
     */
    private boolean validate() {
        View focusView = null;

        boolean isValid = mPersonalGroup.isValid();

        for (EditText required : mRequiredFields) {
            if (TextUtils.isEmpty(required.getText())) {
                isValid = false;
                required.setError(getString(R.string.required_field));
                if (focusView == null) {
                    focusView = required;
                }
            } else {
                required.setError(null);
            }
        }

        // A missing recipient fails validation and reopens the picker, but it does not set
        // focusView, so no scroll happens for it alone.
        if (mRecipientId.longValue() == -1L) {
            isValid = false;
            mRecipients.performClick();
        }

        // The arrival time counts as set only when its text is non-empty, which happens once
        // onPickupTimeChosen has written a formatted date.
        if (TextUtils.isEmpty(mArrivalTime.getText())) {
            isValid = false;
            mArrivalTime.setError(getString(R.string.required_field));
            if (focusView == null) {
                focusView = mArrivalTime;
            }
        }

        ClientFields clientFields = Core.getInstance().getClientFields();
        if (clientFields.PrivacyEnabled && !mPrivacyAgree.isChecked()) {
            mPrivacyAgree.setError(getString(R.string.required_field));
            isValid = false;
            if (focusView == null) {
                focusView = mPrivacyAgree;
            }
        } else {
            mPrivacyAgree.setError(null);
        }

        // Focuses the first invalid field and scrolls the ScrollView to its top offset, bringing
        // it into view.
        if (focusView != null) {
            focusView.requestFocus();
            mScrollView.smoothScrollTo(0, focusView.getTop());
        }

        return isValid;
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, String.format("onClick(%s)", v.getResources().getResourceName(v.getId())));
        // validate() runs only for the checkout button. If it fails, the id still falls through to
        // the else-if branches, but none of them match it.
        if (R.id.checkout_button == v.getId() && validate()) {
            // load OrderType pickup
            saveDataToStorage();
            OrderType orderType = OrderHelper.getOrderType("pickup");
            if (orderType != null) {

                // createOrder fills the fields shared with other order types; the lines below add
                // the recipient and the pickup-only extras.
                OrderDto order = createOrder(OrderTypeEnum.OrderTypePickup);

                // make an order
                order.setAddressId(mRecipientId);
                order.setAdditional(OrderDto.OrderAdditional.NumberOfPersons, mPersonsNum.getText().toString());
                order.setAdditional(OrderDto.OrderAdditional.CarPlate, mAutoNumber.getText().toString());
                // The arrival time is sent as the displayed formatted text, not as the original
                // Date.
                order.setAdditional(OrderDto.OrderAdditional.ArrivalTime, mArrivalTime.getText().toString());

                String dto = Core.getInstance().getGson().toJson(order);
                Log.d("OrderDto: ", dto);

                sendOrder(order);

            }

        } else if (R.id.checkout_terms_read == v.getId()) {
            BaseDialog.show(this, getString(R.string.pickup_terms_title), Core.getInstance().getPickupTerms().getPickupTerms());
        } else if (R.id.checkout_privacy_read == v.getId()) {
            // Closing the privacy text checks the agreement box, which fires the checkbox listener
            // and clears any required-field error on it.
            BaseDialog.show(this, getString(R.string.checkout_privacy), Core.getInstance().getApplicationStyle().getPrivacyTerms()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mPrivacyAgree.setChecked(true);
                }
            });
        }
    }
}
