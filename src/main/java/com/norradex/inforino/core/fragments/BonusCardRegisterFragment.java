/*
 * Collects the user's personal data to register a bonus card and runs an optional SMS
 * confirmation. onCreateView configures the form, button and links from the BonusCardSettings in
 * Core, and onClick handles the three clickable views. A valid submit sends a first registration
 * request. If the returned card carries a confirm hash, an SMS confirmation activity is started.
 * onActivityResult then sends a second registration request with the hash and the entered code,
 * stores the final card in Core and opens the bonus card screen as root. The DTO, card and HUD
 * live in fields because they must survive from the first callback to onActivityResult.
 */
package com.norradex.inforino.core.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.BonusCard;
import com.norradex.inforino.core.BonusCardRegisterDto;
import com.norradex.inforino.core.BonusCardSettings;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.SmsConfirmationActivity;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.InforinoCheckBox;
import com.norradex.inforino.core.ui.PersonalGroup;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BonusCardRegisterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read once in onCreateView and reused by onClick for the terms and privacy texts.
     */
    private BonusCardSettings mSettings;

    private PersonalGroup mPersonalGroup;
    private InforinoCheckBox mPrivacyAgree;
    private InforinoButton mSubmitButton;
    private TextView mPrivacyLink;
    private TextView mTermsLink;

    /**
     * Built on submit and sent again unchanged in the confirmation request.
     */
    private BonusCardRegisterDto mRegistrationDto;
    private KProgressHUD mProgress;
    /**
     * Result of the first request; its confirm hash is needed again in onActivityResult.
     */
    private BonusCard mBonusCard;

    public BonusCardRegisterFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bonus_card_register, container, false);
        StyleHelper.setBodyBackground(rootView);

        mSettings = Core.getInstance().getBonusCardSettings();

        getBaseActivity().setTitle(mSettings.registerHeader);

        mPersonalGroup = (PersonalGroup) rootView.findViewById(R.id.bonus_card_personal);
        if (!TextUtils.isEmpty(mSettings.leadTitle)) {
            mPersonalGroup.setTitle(mSettings.leadTitle);
        }
        // The settings decide which client and extra personal fields the form has. Stored values
        // are loaded last, so they land in fields that already exist.
        mPersonalGroup.applyFieldsSettings(mSettings.getClientFields());
        mPersonalGroup.setAdditionalFields(mSettings.getPersonalFields());
        mPersonalGroup.loadDataFromStorage();

        mPrivacyAgree = (InforinoCheckBox) rootView.findViewById(R.id.bonus_card_privacy);

        mSubmitButton = (InforinoButton) rootView.findViewById(R.id.bonus_card_register);
        // The custom colour and caption are applied only when the settings supply them; otherwise
        // the layout's own look stays.
        if (mSettings.shouldChangeRegisterColor()) {
            mSubmitButton.setBackgroundColor(mSettings.getRegisterColor());
        }
        if (!TextUtils.isEmpty(mSettings.submitTitle)) {
            mSubmitButton.setText(mSettings.submitTitle);
        }
        // The fragment itself listens to the button and both links, and onClick tells them apart
        // by view id.
        mSubmitButton.setOnClickListener(this);

        mPrivacyLink = (TextView) rootView.findViewById(R.id.bonus_card_privacy_read);
        mPrivacyLink.setOnClickListener(this);

        mTermsLink = (TextView) rootView.findViewById(R.id.bonus_card_terms_read);
        mTermsLink.setOnClickListener(this);

        return rootView;
    }

    public static BonusCardRegisterFragment newInstance() {
        return new BonusCardRegisterFragment();
    }

    @Override
    public void onClick(View v) {
        if (R.id.bonus_card_register == v.getId()) {
            // An invalid form or an unticked agreement sends nothing. The PersonalGroup is
            // expected to show its own validation errors.
            mPrivacyAgree.setError(mPrivacyAgree.isChecked() ? null : getString(R.string.required_field));
            if (mPersonalGroup.isValid() && mPrivacyAgree.isChecked()) {
                // Entered data is saved to storage before the request, so it is kept even when
                // registration fails.
                mPersonalGroup.saveDataToStorage();

                mRegistrationDto = new BonusCardRegisterDto();
                mRegistrationDto.User = mPersonalGroup.getUserDto();

                mProgress = KProgressHUD.create(getActivity())
                        .show();

                getBaseActivity().getApiService().registerBonusCard(
                        Core.getInstance().getInforinoAppsId(), 1, "android", Core.getInstance().getDeviceId_2(),
                        mRegistrationDto
                ).enqueue(new Callback<ApiResponse>() {

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.body() != null && response.body().isSucceeded()) {
                            mBonusCard = (BonusCard)response.body().getPayload(BonusCard.class);
                            // With a confirm hash, the user enters the SMS code in another
                            // activity. Its result comes back to onActivityResult under request
                            // code 767.
                            if (mBonusCard.getConfirmHash() != null) {
                                // The HUD is left showing while the confirmation activity is open;
                                // onActivityResult closes it.
                                startActivityForResult(SmsConfirmationActivity.intent(getActivity(), mBonusCard.getConfirmHash()), 767);
                            } else {
                                // Without a hash, the confirmation step is skipped by calling
                                // onActivityResult directly with result 1 and an empty Intent. The
                                // second request then goes out with a null code and a null hash.
                                onActivityResult(767, 1, new Intent());
                            }

                        } else {
                            if (mProgress != null && mProgress.isShowing()) {
                                mProgress.dismiss();
                            }
                            // The server's message is preferred; with no body, the HTTP status
                            // message is shown instead.
                            getBaseActivity().showErrorDialog(response.body() != null ? response.body().getMessage() : response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        if (mProgress != null && mProgress.isShowing()) {
                            mProgress.dismiss();
                        }
                        getBaseActivity().showErrorDialog(t.getLocalizedMessage());
                        Crashlytics.log(call.request().url().toString());
                        Crashlytics.logException(t);
                    }
                });
            }
        } else if (R.id.bonus_card_terms_read == v.getId()) {
            BaseDialog.show(this, getString(R.string.checkout_terms), mSettings.terms);
        } else if (R.id.bonus_card_privacy_read == v.getId()) {
            // Closing the privacy text ticks the agreement box.
            BaseDialog.show(this, getString(R.string.checkout_privacy), mSettings.privacy)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mPrivacyAgree.setChecked(true);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 1 for request 767 continues. Any other request or result code only closes
        // the HUD left over from submit.
        if (requestCode == 767 && resultCode == 1) {
            String code = data.getStringExtra("ARG_CONFIRM_CODE");

            // This overload adds the confirm hash from the first response and the entered code to
            // the same DTO.
            getBaseActivity().getApiService().registerBonusCard(
                    Core.getInstance().getInforinoAppsId(), 1, "android", Core.getInstance().getDeviceId_2(),
                    mBonusCard.getConfirmHash(), code, mRegistrationDto
            ).enqueue(new Callback<ApiResponse>() {

                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    if (response.body() != null && response.body().isSucceeded()) {
                        if (mProgress != null && mProgress.isShowing()) {
                            mProgress.dismiss();
                        }

                        mBonusCard = (BonusCard)response.body().getPayload(BonusCard.class);
                        // The confirmed card replaces the one in Core before the bonus_card action
                        // is opened as the root screen.
                        Core.getInstance().setBonusCard(mBonusCard);
                        getBaseActivity().performActionAsRoot("bonus_card");
                    } else {
                        if (mProgress != null && mProgress.isShowing()) {
                            mProgress.dismiss();
                        }
                        getBaseActivity().showErrorDialog(response.body() != null ? response.body().getMessage() : response.message());
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    if (mProgress != null && mProgress.isShowing()) {
                        mProgress.dismiss();
                    }
                    getBaseActivity().showErrorDialog(t.getLocalizedMessage());
                    Crashlytics.log(call.request().url().toString());
                    Crashlytics.logException(t);
                }
            });

        } else {
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
            }
        }
    }
}
