/*
 * Lets the user sign up for one offer, identified by the id passed in the arguments, by sending
 * contact details and consent to the server. The offer is loaded from the local database in
 * onCreate so onCreateView can show its title, and phone, name and email are prefilled from the
 * contact preferences. A checkout click validates every field, writes the contacts back to the
 * preferences, builds an EnrollOffer ApiRequest and shows a RequestProgressDialog. The API
 * listener callbacks then mark that dialog as a success or a failure. Closing the dialog goes to
 * the start action on success, or re-enables the checkout button on failure.
 */
package com.norradex.inforino.core.fragments;

import android.content.DialogInterface;
import android.content.SharedPreferences;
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

import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiRequest;
import com.norradex.inforino.core.api.dto.EnrollOfferDto;
import com.norradex.inforino.core.database.Offer;
import com.norradex.inforino.core.dialogs.RequestProgressDialog;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.PrefixedEditText;

import java.net.MalformedURLException;

import trikita.log.Log;

public class EnrollFragment extends BaseFragment implements View.OnClickListener,
        ApiRequest.ResponseListener,
        RequestProgressDialog.OnDialogClosedListener {

    public static final String TAG = "EnrollFragment";
    /**
     * Argument key under which newInstance stores the offer id that onCreate reads back.
     */
    public static final String ARG_OFFER_ID = "ARG_OFFER_ID";

    private long mOfferId;
    private Offer mOffer;
    private PrefixedEditText mPhoneEdit;
    private PrefixedEditText mNameEdit;
    private PrefixedEditText mEmailEdit;
    /**
     * Phone, name and email, checked together both by validate and by the text watchers.
     */
    private EditText[] mRequiredFields;
    private CheckBox mPrivacyAgree;
    private InforinoButton mCheckoutButton;

    private RequestProgressDialog mProgressDialog;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment EnrollFragment.
     */
    public static EnrollFragment newInstance(Long offerId) {
        Bundle args = new Bundle();
        args.putLong(ARG_OFFER_ID, offerId);
        EnrollFragment fragment = new EnrollFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mOfferId stays 0, and the DAO is asked for id 0.
        if (getArguments() != null) {
            mOfferId = getArguments().getLong(ARG_OFFER_ID);
        }

        DaoSession daoSession = Core.getInstance().getDaoSession();
        // Loaded here because onCreateView reads the offer's title right away.
        mOffer = daoSession.getOfferDao().load(mOfferId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_enroll_offer, container, false);
        StyleHelper.setBodyBackground(rootView);

        TextView offerTitle = (TextView) rootView.findViewById(R.id.offer_title);
        offerTitle.setText(mOffer.getTitle());

        // Empty strings are the defaults, so a first visit shows blank fields.
        SharedPreferences prefs = PreferencesHelper.getContactPreferences();

        mPhoneEdit = (PrefixedEditText)rootView.findViewById(R.id.checkout_phone);
        mPhoneEdit.setText(prefs.getString("phone", ""));

        mNameEdit = (PrefixedEditText)rootView.findViewById(R.id.checkout_name);
        mNameEdit.setText(prefs.getString("name", ""));

        mEmailEdit = (PrefixedEditText)rootView.findViewById(R.id.checkout_email);
        mEmailEdit.setText(prefs.getString("email", ""));

        mPrivacyAgree = (CheckBox) rootView.findViewById(R.id.checkout_privacy);
        mPrivacyAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) {
                    mPrivacyAgree.setError(getString(R.string.required_field));
                } else {
                    mPrivacyAgree.setError(null);
                }
            }
        });

        // The click fires after the box has toggled, so isChecked is already the new state.
        // Ticking the box unticks it again and shows the privacy terms, and dismissing that dialog
        // ticks it back, so consent is set only after the terms were opened. Unticking needs no
        // extra step and keeps the required error from the change listener.
        mPrivacyAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "mUnloadNeeded.onClick() Checked: " + (mPrivacyAgree.isChecked() ? "true" : "false"));
                if (mPrivacyAgree.isChecked()) {
                    mPrivacyAgree.setChecked(false);
                    BaseDialog.show(EnrollFragment.this,
                            getString(R.string.checkout_privacy),
                            Core.getInstance().getApplicationStyle().getPrivacyTerms())
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    mPrivacyAgree.setChecked(true);
                                }
                            });
                }
            }
        });



        // The order here decides which empty field validate focuses first.
        mRequiredFields = new EditText[] {mPhoneEdit, mNameEdit, mEmailEdit};
        for (final EditText field : mRequiredFields) {
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Marks a field as soon as it is emptied while typing; fields never edited are
                    // caught by validate instead.
                    if (TextUtils.isEmpty(editable)) {
                        field.setError(getString(R.string.required_field));
                    } else {
                        field.setError(null);
                    }
                }
            });
        }

        mCheckoutButton = (InforinoButton)rootView.findViewById(R.id.checkout_button);
        mCheckoutButton.setOnClickListener(this);

        return rootView;
    }

    private boolean validate() {
        // Every field is checked even after one fails, so all errors show at once; for example, an
        // empty phone and email with the box unticked mark three views and focus the phone field.
        boolean result = true;

        View focus = null;

        for (EditText field : mRequiredFields) {
            if (TextUtils.isEmpty(field.getText())) {
                result = false;
                field.setError(getString(R.string.required_field));
                if (focus == null)
                    focus = field;
            } else {
                field.setError(null);
            }
        }

        // Consent is checked unconditionally here, with no settings flag.
        if (!mPrivacyAgree.isChecked()) {
            mPrivacyAgree.setError(getString(R.string.required_field));
            result = false;
            if (focus == null)
                focus = mPrivacyAgree;
        } else {
            mPrivacyAgree.setError(null);
        }


        if (focus != null) {
            focus.requestFocus();
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        if (R.id.checkout_button == view.getId() && validate()) {
            EnrollOfferDto checkoutDto = new EnrollOfferDto();
            checkoutDto.setAppsId(Core.getInstance().getInforinoAppsId());
            // An address id is added only in separate-address mode.
            if (Core.getInstance().getApplicationStyle().isSeparateAddressMode()) {
                checkoutDto.setAddressId(Core.getInstance().getAddressId());
            }
            checkoutDto.setOfferId(mOfferId);

            // The entered contacts are saved before the request, so they prefill the form next
            // time even if enrollment fails.
            SharedPreferences.Editor prefs = PreferencesHelper.getContactPreferences().edit();

            prefs.putString("phone", mPhoneEdit.getText().toString());
            checkoutDto.setPhone(mPhoneEdit.getText().toString());

            prefs.putString("name", mNameEdit.getText().toString());
            checkoutDto.setName(mNameEdit.getText().toString());

            prefs.putString("email", mEmailEdit.getText().toString());
            checkoutDto.setEmail(mEmailEdit.getText().toString());

            // commit writes synchronously, so the values are stored before the request starts.
            prefs.commit();
            // The button stays disabled until a failed dialog close re-enables it.
            view.setEnabled(false);

            ApiRequest request = null;
            // The DTO's string form becomes the request data and is logged before sending.
            String queryParams = checkoutDto.toString();
            Log.d(TAG, "Query: " + queryParams);
            try {
                request = new ApiRequest.Builder().method(ApiRequest.Method.EnrollOffer)
                        .addParameter("device", "android")
                        .addParameter("udid", Core.getInstance().getDeviceId_2())
                        .setData(queryParams)
                        .build();
            } catch (MalformedURLException e) {
                // A malformed URL is logged and leaves request null.
                Crashlytics.logException(e);
            }

            // The progress dialog and the call happen only when the request was built; the dialog
            // is created before getResponse so the callbacks find it set.
            if (request != null) {
                mProgressDialog = RequestProgressDialog.show(this,
                        R.string.order_processing,
                        R.string.order_accepted,
                        R.string.order_failed
                );

                // Passes a null tag; this fragment receives the success or failure callback.
                request.getResponse(null, this);
            }
        }
    }

    @Override
    public void onApiCallSuccess(Object tag, Object result) {
        // The result object is not read; any successful call counts as success.
        mProgressDialog.success();
    }

    @Override
    public void onApiCallFailure(Object tag, Exception error) {
        mProgressDialog.failure();
    }

    @Override
    public void onDialogClosed(boolean success) {
        // Success runs the start action, and failure re-enables checkout so the user can retry.
        if (success) {
            ((BaseActivity)getActivity()).performAction("start");
        } else {
            mCheckoutButton.setEnabled(true);
        }
    }
}
