/*
 * Collects the client's personal details and privacy consent, then asks the server to create a
 * discount card for this device. Which personal fields appear comes from the DiscountCard
 * singleton's client fields, and the whole group is hidden when none is enabled. A checkout click
 * validates the form, disables the button, shows a RequestProgressDialog, stores the entered data
 * and enqueues the creation request. The response updates the card singleton and marks the dialog
 * as a success or a failure. When the dialog closes, success opens the discount cards action as
 * root, and failure re-enables the button for another attempt.
 */
package com.norradex.inforino.core.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DiscountCard;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.v2.AppsInforinoService;
import com.norradex.inforino.core.api.v2.ClientFields;
import com.norradex.inforino.core.api.v2.DiscountCardResponseDto;
import com.norradex.inforino.core.api.v2.LoyaltyCardCreationDto;
import com.norradex.inforino.core.dialogs.RequestProgressDialog;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.PersonalGroup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import trikita.log.Log;

public class DiscountCardRegisterFragment extends BaseFragment implements View.OnClickListener,
        RequestProgressDialog.OnDialogClosedListener {
    /**
     * Holds the personal-data inputs; its validity check, saved storage and user DTO feed validate
     * and the creation request.
     */
    private PersonalGroup mPersonalGroup;
    private CheckBox mPrivacyAgree;
    /**
     * Shared card singleton, read for the field settings and the privacy terms.
     */
    private DiscountCard mDiscountCard;

    private RequestProgressDialog mProgressDialog;
    /**
     * Disabled while a request runs and re-enabled only when the dialog closes with a failure.
     */
    private InforinoButton mCheckoutButton;

    public static DiscountCardRegisterFragment newInstance() {
        Bundle args = new Bundle();
        DiscountCardRegisterFragment fragment = new DiscountCardRegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_loyalty_card_register, container, false);
        StyleHelper.setBodyBackground(rootView);

        mDiscountCard = DiscountCard.getInstance();
        ClientFields fields = mDiscountCard.getClientFields();

        mPersonalGroup = (PersonalGroup)rootView.findViewById(R.id.personal_group);
        mPersonalGroup.applyFieldsSettings(fields);
        mPersonalGroup.setTitle("Регистрация карты");
        // Hidden only when all seven fields (first, last and father name, phone, email, birthday,
        // gender) are disabled; a single enabled field keeps the group visible.
        mPersonalGroup.setVisibility(
                (!fields.isNameFirstEnabled() &&
                 !fields.isNameLastEnabled() &&
                 !fields.isNameFatherEnabled() &&
                 !fields.isPhoneEnabled() &&
                 !fields.isEmailEnabled() &&
                 !fields.isBDayEnabled() &&
                 !fields.isGenderEnabled()) ? View.GONE : View.VISIBLE
        );

        mPrivacyAgree = (CheckBox)rootView.findViewById(R.id.checkout_privacy);
        // Shows the required error as soon as the box is unticked and clears it when ticked,
        // matching what validate does.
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

        TextView privacyButton = (TextView)rootView.findViewById(R.id.checkout_privacy_read);
        privacyButton.setTextColor(Core.getInstance().getApplicationStyle().getColor1());
        privacyButton.setOnClickListener(this);

        // The terms link is shown only when the card has privacy terms enabled.
        privacyButton.setVisibility(
        mDiscountCard.isPrivacyTermsEnabled()
                ? View.VISIBLE
                : View.GONE);

        mCheckoutButton = (InforinoButton)rootView.findViewById(R.id.checkout_button);
        mCheckoutButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Because of short-circuit order, validate runs only for the checkout button; if
        // validation fails, the else-if does not match that id either, so nothing more happens.
        if (R.id.checkout_button == view.getId() && validate()) {
            // Disabling the button blocks duplicate submissions until onDialogClosed reports a
            // failure.
            view.setEnabled(false);

            mProgressDialog = RequestProgressDialog.show(this,
                    "Отправляю заявку",
                    "Заявка принята",
                    "Ошибка обработки");

            // Personal data is saved before the request, so it stays stored even if card creation
            // fails.
            mPersonalGroup.saveDataToStorage();

            AppsInforinoService service = ((BaseActivity)getActivity()).getApiService();
            LoyaltyCardCreationDto creationDto = new LoyaltyCardCreationDto();
            creationDto.setUser(mPersonalGroup.getUserDto());

            // Sends the apps id, a fixed 1, the platform name, the device id and the DTO.
            service.createDiscountCard(
                    Core.getInstance().getInforinoAppsId(),
                    1,
                    "android",
                    Core.getInstance().getDeviceId_2(),
                    creationDto).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    Log.d("onResponse");
                    // An HTTP error or an empty body counts as a failure and leaves the card
                    // untouched.
                    if (!response.isSuccessful() || response.body() == null) {
                        mProgressDialog.failure();
                        return;
                    }
                    DiscountCardResponseDto dto = (DiscountCardResponseDto)response.body().getPayload(DiscountCardResponseDto.class);
                    // The card singleton changes only when the returned DTO is valid, but success
                    // is reported for any body that was read, valid or not.
                    if (dto.isValid()) {
                        DiscountCard card = DiscountCard.getInstance();
                        card.update(dto.getNumber(), dto.getPurchasesSum(), dto.getPersonalDiscount());
                    }

                    mProgressDialog.success();
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    Log.d("onFailure");
                    t.printStackTrace();
                    Crashlytics.logException(t);
                    mProgressDialog.failure();
                }
            });

        } else if (view.getId() == R.id.checkout_privacy_read) {
            // Closing the terms dialog in any way ticks the consent box, and the change listener
            // then clears its error.
            BaseDialog.show(this,
                    getString(R.string.checkout_privacy),
                    mDiscountCard.getPrivacyTerms())
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            mPrivacyAgree.setChecked(true);
                        }
                    });
        }
    }

    private boolean validate() {
        // Starts from the personal group's own check, so its errors are applied even when consent
        // also fails.
        boolean result = mPersonalGroup.isValid();

        View focus = null;

        // Consent is required only when the PrivacyEnabled flag in Core's client fields is set;
        // otherwise any old error is cleared.
        if (Core.getInstance().getClientFields().PrivacyEnabled && !mPrivacyAgree.isChecked()) {
            mPrivacyAgree.setError(getString(R.string.required_field));
            result = false;
            if (focus == null)
                focus = mPrivacyAgree;
        } else {
            mPrivacyAgree.setError(null);
        }


        // Moves focus to the first invalid view found, which here can only be the consent box.
        if (focus != null) {
            focus.requestFocus();
        }
        return result;
    }

    @Override
    public void onDialogClosed(boolean success) {
        if (success) {
            ((BaseActivity)getActivity()).performActionAsRoot("discount_cards");
        } else {
            mCheckoutButton.setEnabled(true);
        }
    }
}
