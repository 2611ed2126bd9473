/*
 * Builds the pre-order checkout screen and submits a pre-order. onCreateView wires the
 * personal-data group, payment selector, persons field, arrival-time picker, privacy checkbox and
 * terms links. onClick runs validate before anything else. The arrival time travels from
 * PickupTimeDialog through onPickupTimeChosen into mArrivalTime's text, and that text is read back
 * as a string when the order is built. Inherited state (order type, payment method, comment field,
 * terms-shown flag) is filled in here before the inherited createOrder and sendOrder are called.
 */
package com.norradex.inforino.core.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.TextView;

import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.OrderHelper;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.v2.ClientFields;
import com.norradex.inforino.core.api.v2.OrderDto;
import com.norradex.inforino.core.database.OrderType;
import com.norradex.inforino.core.dialogs.PickupTimeDialog;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.OrderSummary;
import com.norradex.inforino.core.ui.PaymentSelect;
import com.norradex.inforino.core.ui.PersonalGroup;
import com.norradex.inforino.core.ui.PrefixedEditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import trikita.log.Log;

public class CheckoutPreorderFragment extends BaseCheckoutFragment
        implements PickupTimeDialog.OnPickupTimeChosenListener,
        View.OnClickListener {


    private static final String TAG = "CheckoutPreorder";
    /**
     * Fields checked as non-empty. Holds only the persons field when the style shows it; otherwise
     * it is empty, so every loop over it does nothing.
     */
    private EditText[] mRequiredFields;


    private TextView mArrivalTime;
    private CheckBox mPrivacyAgree;
    private EditText mPersonsNum;
    private EditText mAutoNumber;
    private InforinoButton mCheckoutButton;

    /**
     * Non-null only while a picker is showing. This stops repeated taps from opening a second
     * dialog, and the dismiss listener clears it.
     */
    private PickupTimeDialog mPickupTimeDialog;

    /**
     * Formats the arrival time as the day number, the full month name in the device's default
     * locale, a literal word, then 24-hour time. It is created in onCreate, so it exists before
     * onPickupTimeChosen can run.
     */
    private SimpleDateFormat mDateFormatter;

    public static CheckoutPreorderFragment newInstance() {
        return new CheckoutPreorderFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDateFormatter = new SimpleDateFormat("d MMMM в HH:mm", Locale.getDefault());
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set first so that inherited logic treats this screen as a pre-order.
        mOrderTypeEnum = OrderTypeEnum.OrderTypePreOrder;

        View rootLayout = inflater.inflate(R.layout.fragment_checkout_preorder, container, false);
        StyleHelper.setBodyBackground(rootLayout);
        ClientFields cf = Core.getInstance().getClientFields();

        PreferencesHelper.getContactPreferences();

        mPersonalGroup = (PersonalGroup) rootLayout.findViewById(R.id.personal_group);

        mPaymentOptions = (PaymentSelect) rootLayout.findViewById(R.id.checkout_payment_options);
        // If no "preorder" order type is found, the payment picker is hidden and cash is set, so
        // the order still carries a payment method.
        OrderType orderType = OrderHelper.getOrderType("preorder");
        if (orderType != null) {
            mPaymentOptions.setOrderTypeId(orderType.getId());
            mPaymentOptions.setListener(this);
        } else {
            mPaymentOptions.setVisibility(View.GONE);
            mPaymentMethod = "cash";
        }



        // Cast to PrefixedEditText but kept as EditText so it can be stored in mRequiredFields.
        mPersonsNum = (PrefixedEditText)rootLayout.findViewById(R.id.checkout_persons);

        mArrivalTime = (TextView) rootLayout.findViewById(R.id.checkout_arrival_time);
        mArrivalTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one picker at a time: a tap while the dialog is up does nothing.
                if (null == mPickupTimeDialog) {
                    v.playSoundEffect(SoundEffectConstants.CLICK);
                    mPickupTimeDialog = PickupTimeDialog.newInstance("Дата и время посещения");
                    mPickupTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Clearing the reference on dismissal, whether or not a time was
                            // chosen, is what lets the next tap open the picker again.
                            mPickupTimeDialog = null;
                        }
                    });
                    mPickupTimeDialog.setOnPickupTimeChosenListener(CheckoutPreorderFragment.this);
                    mPickupTimeDialog.show(getChildFragmentManager(), null);
                }
            }
        });


        OrderSummary totalPriceLabel = (OrderSummary) rootLayout.findViewById(R.id.checkout_total_price);
        // Refreshed with pre-order pricing; unlike the transport-company screen, no custom
        // delivery price is set.
        totalPriceLabel.refresh(OrderTypeEnum.OrderTypePreOrder);

        mCommentEdit = (PrefixedEditText) rootLayout.findViewById(R.id.checkout_comment);

        mPrivacyAgree = (CheckBox) rootLayout.findViewById(R.id.checkout_privacy);
        // Shows the required-field error as soon as the box is unchecked and clears it when
        // checked, matching the rule in validate.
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
        mPrivacyAgree.setVisibility(cf.PrivacyEnabled ? View.VISIBLE : View.GONE);

        View persons = rootLayout.findViewById(R.id.persons_group);
        // The persons field is required only when the style shows it. When hidden, it is left out
        // of validation, but onClick still sends its text (empty unless filled).
        if (Core.getInstance().getApplicationStyle().shouldShowPersonsNumber()) {
            persons.setVisibility(View.VISIBLE);
            mRequiredFields = new EditText[]{mPersonsNum};
        } else {
            persons.setVisibility(View.GONE);
            mRequiredFields = new EditText[0];
        }

        for (final EditText field : mRequiredFields) {
            // Live feedback: after every edit an empty field gets the required-field error and a
            // filled one loses it.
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

        mCheckoutButton = (InforinoButton) rootLayout.findViewById(R.id.checkout_button);
        mCheckoutButton.setOnClickListener(this);
        TextView privacy = (TextView) rootLayout.findViewById(R.id.checkout_privacy_read);
        privacy.setTextColor(Core.getInstance().getApplicationStyle().getColor1());
        privacy.setOnClickListener(this);
        privacy.setVisibility(cf.PrivacyEnabled ? View.VISIBLE : View.GONE);
        TextView terms = (TextView) rootLayout.findViewById(R.id.checkout_terms_read);
        terms.setTextColor(Core.getInstance().getApplicationStyle().getColor1());
        terms.setOnClickListener(this);
        terms.setVisibility(cf.TermsEnabled ? View.VISIBLE : View.GONE);

        return rootLayout;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The pre-order terms dialog appears only while the inherited flag is unset. Because the
        // flag is set before showing, later resumes skip it.
        if (!mTermsShowed) {
            mTermsShowed = true;
            BaseDialog.show(this, "Условия предварительного заказа", Core.getInstance().getPickupTerms().getPreOrderTerms());
        }
    }


    @Override
    public void onPickupTimeChosen(Date pickupTime) {
        // Clears the error that validate places on this field when no time has been chosen.
        mArrivalTime.setError(null);
        mArrivalTime.setText(mDateFormatter.format(pickupTime));

    }


    /**
     * Runs every check without stopping early, so all invalid fields show errors together. For
     * example, an empty persons field plus no arrival time gives two errors, and focus goes to the
     * persons field because it is checked first.
     */
    private boolean validate(){
        boolean result = true;
        View firstInvalid = null;
        // isValid is always called first, so the personal group reports its own field errors even
        // when later checks also fail.
        result = mPersonalGroup.isValid() && result;
        for (EditText field : mRequiredFields) {
            if (TextUtils.isEmpty(field.getText())){
                result = false;
                field.setError(getString(R.string.required_field));
                if (firstInvalid == null) firstInvalid = field;
            } else {
                field.setError(null);
            }
        }
        // The arrival time counts as missing while its text is empty; in this code only
        // onPickupTimeChosen fills it.
        if (TextUtils.isEmpty(mArrivalTime.getText())){
            result = false;
            mArrivalTime.setError(getString(R.string.required_field));
            if (firstInvalid == null) firstInvalid = mArrivalTime;
        }

        // The agreement is enforced only when the client fields enable privacy; otherwise any
        // leftover error is cleared.
        if (Core.getInstance().getClientFields().PrivacyEnabled && !mPrivacyAgree.isChecked()) {
            mPrivacyAgree.setError(getString(R.string.required_field));
            result = false;
            if (firstInvalid == null) firstInvalid = mPrivacyAgree;
        } else {
            mPrivacyAgree.setError(null);
        }

        if (firstInvalid != null) {
            firstInvalid.requestFocus();
        }

        return result;
    }


    @Override
    public void onClick(View v){
        // Logs the resource name of the tapped view, so every view routed here needs an id.
        Log.d(TAG, String.format("onClick(%s)", v.getResources().getResourceName(v.getId())));

        // Because && short-circuits, validate runs only for the checkout button; taps on the two
        // links fall through to the branches below.
        if (R.id.checkout_button == v.getId() && validate()){
            saveDataToStorage();
            // The order is built and sent only when the "preorder" type exists; otherwise only the
            // entered data is saved.
            OrderType orderType = OrderHelper.getOrderType("preorder");
            if (orderType != null) {
                OrderDto order = createOrder(OrderTypeEnum.OrderTypePreOrder);
                // Both values go into the order as the displayed strings, so the arrival time
                // keeps the human-readable form from mDateFormatter.
                order.setAdditional(OrderDto.OrderAdditional.NumberOfPersons, mPersonsNum.getText().toString());
                order.setAdditional(OrderDto.OrderAdditional.ArrivalTime, mArrivalTime.getText().toString());
                String orderJson = Core.getInstance().getGson().toJson(order);
                Log.d("OrderDto: ", orderJson);

                sendOrder(order);
            }
        } else
        if (R.id.checkout_terms_read == v.getId()){
            BaseDialog.show(this, "Условия предварительного заказа", Core.getInstance().getPickupTerms().getPreOrderTerms());
        } else if (R.id.checkout_privacy_read == v.getId()){
            // Closing the privacy text ticks the agreement box, which in turn clears its error
            // through the checked-change listener.
            BaseDialog.show(this, getString(R.string.checkout_privacy),
                    Core.getInstance().getApplicationStyle().getPrivacyTerms())
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mPrivacyAgree.setChecked(true);
                        }
                    });
        }
    }
}
