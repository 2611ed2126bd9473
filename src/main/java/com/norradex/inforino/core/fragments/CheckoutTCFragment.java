/*
 * Builds the checkout screen for delivery through a transport company and submits that order.
 * onCreate loads company names from the database into a chooser list, with one extra last entry
 * for a company the user types in. Picking an entry in the dialog opened by mTCSelect sets
 * mSelectedCompany, the text of mTCInput and the delivery price. updatePrice stores the price in
 * mDeliveryPrice and calculatePrice pushes it into the order summary; onClick puts the same
 * mDeliveryPrice on the order once validate passes, together with the company text and recipient.
 */
package com.norradex.inforino.core.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.OrderHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.v2.ClientFields;
import com.norradex.inforino.core.api.v2.OrderDto;
import com.norradex.inforino.core.database.OrderType;
import com.norradex.inforino.core.database.TransportCompany;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.InforinoButtonIconRight;
import com.norradex.inforino.core.ui.InforinoCheckBox;
import com.norradex.inforino.core.ui.OrderSummary;
import com.norradex.inforino.core.ui.PaymentSelect;
import com.norradex.inforino.core.ui.PersonalGroup;
import com.norradex.inforino.core.ui.PrefixedEditText;

import java.util.List;

import trikita.log.Log;

public class CheckoutTCFragment extends BaseCheckoutFragment
        implements View.OnClickListener
{


    private static final String TAG = "CheckoutTCFragment";
    /**
     * Only the company input is checked as non-empty. Its text is what gets sent, whether it came
     * from the list or was typed.
     */
    private EditText[] mRequiredFields;

    /**
     * Loaded once in onCreate. Its indices match the first entries of mTransportCompaniesTitles.
     */
    private List<TransportCompany> mTransportCompanies;
    /**
     * One entry longer than the company list. With 3 companies, entries 0 to 2 are their names and
     * entry 3 is the own-company option.
     */
    private String[] mTransportCompaniesTitles;


    private PrefixedEditText mTCInput;
    private CheckBox mPrivacyAgree;

    private InforinoButton mCheckoutButton;

    /**
     * Delivery price of the chosen company. It is 0 until a company is picked and is reset to 0
     * when the own-company entry is picked.
     */
    private Float mDeliveryPrice = 0.0f;

    private InforinoButtonIconRight mTCSelect;
    /**
     * Non-null only while the chooser is showing, so repeated taps on mTCSelect do not open a
     * second list.
     */
    private AlertDialog mChooserDialog;
    /**
     * Null until a listed company is picked, and set back to null by the own-company entry.
     */
    private TransportCompany mSelectedCompany;
    private PrefixedEditText mTarget;
    private TextView mTermsButton;
    private OrderSummary mTotalPrice;



    public static CheckoutTCFragment newInstance() {
        return new CheckoutTCFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTransportCompanies = Core.getInstance().getDaoSession().getTransportCompanyDao().loadAll();
        // The extra slot past the company names is filled below.
        mTransportCompaniesTitles = new String[mTransportCompanies.size() + 1];
        for (int i = 0; i < mTransportCompanies.size(); i++) {
            mTransportCompaniesTitles[i] = mTransportCompanies.get(i).getName();
        }
        // Last entry lets the user enter a company of their own
        final int myPos = mTransportCompanies.size();
        mTransportCompaniesTitles[myPos] = "Своя транспортная компания";

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mOrderTypeEnum = OrderTypeEnum.OrderTypeTC;

        View rootLayout = inflater.inflate(R.layout.fragment_checkout_tc, container, false);
        StyleHelper.setBodyBackground(rootLayout);
        ClientFields cf = Core.getInstance().getClientFields();

        mPersonalGroup = (PersonalGroup) rootLayout.findViewById(R.id.personal_group);

        mPaymentOptions = (PaymentSelect) rootLayout.findViewById(R.id.checkout_payment_options);
        // Same fallback as the pre-order screen: without a "delivery_tc" order type, payment
        // selection is hidden and cash is used.
        OrderType orderType = OrderHelper.getOrderType("delivery_tc");
        if (orderType != null) {
            mPaymentOptions.setOrderTypeId(orderType.getId());
            mPaymentOptions.setListener(this);
        } else {
            mPaymentOptions.setVisibility(View.GONE);
            mPaymentMethod = "cash";
        }


        mTarget = (PrefixedEditText) rootLayout.findViewById(R.id.checkout_target);


        mTCSelect = (InforinoButtonIconRight)rootLayout.findViewById(R.id.checkout_tc_select);
        mTCInput = (PrefixedEditText) rootLayout.findViewById(R.id.checkout_tc_input);

        mTCSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChooserDialog == null) {
                    mChooserDialog = new AlertDialog.Builder(getActivity())
                            .setItems(mTransportCompaniesTitles, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // which equals the list size only for the appended own-company
                                    // entry. With 3 companies, which 3 clears and shows mTCInput
                                    // for free text and sets the price to 0.
                                    if (which == mTransportCompanies.size()) {
                                        mTCInput.setText(null);
                                        mTCInput.setVisibility(View.VISIBLE);
                                        mTCSelect.setText(mTransportCompaniesTitles[which]);
                                        mSelectedCompany = null;
                                        updatePrice(0.0f);
                                    } else {
                                        // For a listed company, its name is copied into the hidden
                                        // input so validate and onClick read it like typed text.
                                        // Its terms are then shown and its price becomes the
                                        // delivery price.
                                        mSelectedCompany = mTransportCompanies.get(which);
                                        mTCSelect.setText(mSelectedCompany.getName());
                                        mTCInput.setText(mSelectedCompany.getName());
                                        mTCInput.setVisibility(View.GONE);
                                        BaseDialog.show(CheckoutTCFragment.this,"Условия доставки до ТК", mSelectedCompany.getTerms());
                                        updatePrice(mSelectedCompany.getPrice());
                                    }

                                    // Reset after any choice so the next tap builds a fresh
                                    // dialog; the cancel listener below does the same when the
                                    // list is closed without a choice.
                                    mChooserDialog = null;
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {

                                    mChooserDialog = null;
                                }
                            })
                            .show();
                }
            }
        });

        mTotalPrice = (OrderSummary) rootLayout.findViewById(R.id.checkout_total_price);
        // Starts the summary with zero delivery. calculatePrice at the end of onCreateView repeats
        // this with mDeliveryPrice, which may already hold a price if the view is recreated for
        // the same fragment.
        mTotalPrice.setCustomDeliveryPrice(0.0f);
        mTotalPrice.refresh(OrderTypeEnum.OrderTypeTC);


        mCommentEdit = (PrefixedEditText) rootLayout.findViewById(R.id.checkout_comment);

        mPrivacyAgree = (InforinoCheckBox) rootLayout.findViewById(R.id.checkout_privacy);
        // Shows the required-field error when the box is unchecked and clears it when checked,
        // matching validate.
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


        mRequiredFields = new EditText[]{mTCInput};

        for (final EditText field : mRequiredFields) {
            // Live feedback: an empty company input gets the required-field error after each edit,
            // and a filled one loses it.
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
        mTermsButton = (TextView) rootLayout.findViewById(R.id.checkout_terms_read);
        mTermsButton.setTextColor(Core.getInstance().getApplicationStyle().getColor1());
        mTermsButton.setOnClickListener(this);
        mTermsButton.setVisibility(cf.TermsEnabled ? View.VISIBLE : View.GONE);

        // Must come after mTotalPrice is assigned, because calculatePrice uses it.
        calculatePrice();
        return rootLayout;
    }

    /**
     * The single path for price changes from the chooser. For example, a company priced 300 stores
     * 300 and refreshes the summary with it.
     */
    private void updatePrice(Float price) {
        mDeliveryPrice = price;
        calculatePrice();
    }



    @Override
    public void onResume() {
        super.onResume();

        // The terms appear only while the inherited flag is unset. They are shown by simulating a
        // tap on the terms link, which onClick routes to the delivery-terms dialog; callOnClick
        // calls the listener even when the link is hidden.
        if (!mTermsShowed) {
            mTermsShowed = true;
            mTermsButton.callOnClick();
        }
    }

    /**
     * Checks every field and sets errors on each invalid one before returning the combined result.
     */
    private boolean validate(){
        boolean result = true;
        View firstInvalid = null;
        result = mPersonalGroup.isValid() && result;

        // The input is filled either by a listed company's name being copied in or by text typed
        // for an own company.
        if (TextUtils.isEmpty(mTCInput.getText())){
            mTCInput.setError(getString(R.string.required_field));
            // The company input becomes the focus target only when the personal group passed.
            if (result && firstInvalid==null) firstInvalid = mTCInput;
            result = false;
        } else {
            mTCInput.setError(null);
        }

        if (Core.getInstance().getClientFields().PrivacyEnabled && !mPrivacyAgree.isChecked()) {
            mPrivacyAgree.setError(getString(R.string.required_field));
            result = false;
            if (firstInvalid==null) firstInvalid = mPrivacyAgree;
        } else {
            mPrivacyAgree.setError(null);
        }

        if (firstInvalid != null) {
            firstInvalid.requestFocus();
            // When the company field is the first problem, the chooser is opened too, since the
            // input stays hidden unless the own-company entry was picked.
            if (firstInvalid == mTCInput) {
                mTCSelect.performClick();
            }
        }

        return result;
    }



    @Override
    public void onClick(View v){

        Log.d(TAG, String.format("onClick(%s)", v.getResources().getResourceName(v.getId())));
        // Because && short-circuits, validate runs only for the checkout button.
        if (R.id.checkout_button == v.getId() && validate()){
            saveDataToStorage();
            // Without the "delivery_tc" type, only the entered data is saved and no order is sent.
            OrderType orderType = OrderHelper.getOrderType("delivery_tc");
            if (orderType != null) {
                OrderDto order = createOrder(OrderTypeEnum.OrderTypeTC);
                // The delivery price comes from the stored field, not the summary. It is 0 for an
                // own company or when nothing was picked.
                order.setDeliveryPrice(mDeliveryPrice);
                // For a listed company this is its name; for an own company it is the typed text.
                order.setAdditional(OrderDto.OrderAdditional.TC, mTCInput.getText().toString());
                order.setAdditional(OrderDto.OrderAdditional.Recipient, mTarget.getText().toString());

                String orderJson = Core.getInstance().getGson().toJson(order);
                Log.d("OrderDto: ", orderJson);



                sendOrder(order);
            }
        } else if (R.id.checkout_terms_read == v.getId()) {
            // These are the general transport-company delivery terms from the application style,
            // separate from the per-company terms shown on selection.
            BaseDialog.show(this,
                    getString(R.string.checkout_terms),
                    Core.getInstance().getApplicationStyle().getTCDeliveryTerms()
                    );
        } else if (R.id.checkout_privacy_read == v.getId()){
            // Closing the privacy text ticks the agreement box, which clears its error through the
            // checked-change listener.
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

    /**
     * The price is set before refresh so that the refresh sees the current mDeliveryPrice under
     * transport-company pricing.
     */
    private void calculatePrice() {
        mTotalPrice.setCustomDeliveryPrice(mDeliveryPrice);
        mTotalPrice.refresh(OrderTypeEnum.OrderTypeTC);
    }

}
