/*
 * Collects the personal fields enabled in the loyalty card settings, plus a privacy consent, and
 * submits them to create a loyalty card. onCreateView configures the PersonalGroup from the
 * settings' client fields. onClick either shows the privacy terms or, once validate passes, saves
 * the entered data, sends the creation request and shows a progress dialog. The request callbacks
 * store the returned card in Core and mark the dialog as succeeded or failed. When the dialog
 * closes, onDialogClosed starts the activity's "start" action on success.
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
import com.norradex.inforino.core.LoyaltyCard;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.v2.AppsInforinoService;
import com.norradex.inforino.core.api.v2.ClientFields;
import com.norradex.inforino.core.api.v2.LoyaltyCardCreationDto;
import com.norradex.inforino.core.api.v2.LoyaltyCardSettings;
import com.norradex.inforino.core.dialogs.RequestProgressDialog;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.PersonalGroup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import trikita.log.Log;

public class LoyaltyCardRegisterFragment extends BaseFragment implements View.OnClickListener, RequestProgressDialog.OnDialogClosedListener {

    private PersonalGroup mPersonalGroup;
    private InforinoButton mCheckoutButton;
    /**
     * Created on each submit and used by both request callbacks to report the outcome.
     */
    private RequestProgressDialog mProgressDialog;
    private CheckBox mPrivacyAgree;
    /**
     * Supplies the client fields, the privacy terms text and whether the terms link is shown.
     */
    private LoyaltyCardSettings mSettings;

    public static LoyaltyCardRegisterFragment newInstance() {
        Bundle args = new Bundle();

        LoyaltyCardRegisterFragment fragment = new LoyaltyCardRegisterFragment();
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

        // The settings must already be loaded in Core, because their client fields decide which
        // inputs PersonalGroup shows.
        mSettings = Core.getInstance().getLoyaltyCardSettings();
        ClientFields f = mSettings.getClientFields();

        mPersonalGroup = (PersonalGroup) rootView.findViewById(R.id.personal_group);
        mPersonalGroup.applyFieldsSettings(f);
        mPersonalGroup.setTitle("Регистрация карты");
        // The whole group is hidden when none of the seven personal fields is enabled.
        mPersonalGroup.setVisibility(
                f.isNameFirstEnabled() || f.isNameLastEnabled() || f.isNameFatherEnabled() ||
                        f.isPhoneEnabled() || f.isEmailEnabled() || f.isBDayEnabled() || f.isGenderEnabled()
                        ? View.VISIBLE : View.GONE);

        mPrivacyAgree = (CheckBox) rootView.findViewById(R.id.checkout_privacy);

        // Unchecking the box shows the required-field error at once, and checking it clears the
        // error.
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

        TextView privacyButton = (TextView) rootView.findViewById(R.id.checkout_privacy_read);
        privacyButton.setTextColor(Core.getInstance().getApplicationStyle().getColor1());
        privacyButton.setOnClickListener(this);
        // The read-terms link appears only when the settings enable privacy terms.
        privacyButton.setVisibility(mSettings.getPrivacyTermsEnabled() ? View.VISIBLE : View.GONE);

        mCheckoutButton = (InforinoButton) rootView.findViewById(R.id.checkout_button);
        mCheckoutButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Submits only when the tapped view is the checkout button and validation passes. A failed
        // validation on the checkout button also fails the privacy-link test, so nothing else
        // happens.
        if (R.id.checkout_button == v.getId() && validate()) {
            // The button is disabled before the request is sent, so further taps cannot start a
            // second request while this one is pending.
            v.setEnabled(false);

            mProgressDialog = RequestProgressDialog.show(this, "Отправляю заявку",
                    "Заявка принята",
                    "Ошибка обработки");

            // The entered data is stored first, and the request DTO is then built from the same
            // group.
            mPersonalGroup.saveDataToStorage();


            AppsInforinoService service = ((BaseActivity) getActivity()).getApiService();

            LoyaltyCardCreationDto dto = new LoyaltyCardCreationDto();
            dto.setUser(mPersonalGroup.getUserDto());

            // Uses the same app id, 1, "android" and device id arguments as the card refresh
            // request.
            Call<ApiResponse> call = service.createLoyaltyCard(Core.getInstance().getInforinoAppsId(), 1, "android", Core.getInstance().getDeviceId_2(), dto);
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    Log.d("onResponse");
                    // Both an HTTP error status and an empty body count as a failure.
                    if (!response.isSuccessful() || response.body() == null) {
                        mProgressDialog.failure();
                        return;
                    }
                    LoyaltyCard card = response.body().getPayload(LoyaltyCard.class);
                    // The new card goes into Core, where the loyalty card screen reads it.
                    Core.getInstance().setLoyaltyCard(card);
                    mProgressDialog.success();
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    Log.d("onFailure");
                    t.printStackTrace();
                    Crashlytics.logException(t);
                    // Network and conversion errors are printed, sent to Crashlytics and shown
                    // through the dialog.
                    mProgressDialog.failure();
                }
            });
        } else if (v.getId() == R.id.checkout_privacy_read) {
            // Shows the settings' terms text in a dialog titled with the privacy string.
            BaseDialog dialog = BaseDialog.show(this, getString(R.string.checkout_privacy), mSettings.getPrivacyTerms());
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing the terms dialog ticks the consent box, which also clears its error
                    // through the change listener.
                    mPrivacyAgree.setChecked(true);
                }
            });
        }
    }

    /**
     * Combines the group's own validation with the consent check. Consent is required only when
     * Core's client fields have PrivacyEnabled set, and in that case an unchecked box gets the
     * error and the focus.
     */
    private boolean validate() {
        boolean valid = true;
        View focus = null;
        boolean focused = false;

        valid = mPersonalGroup.isValid();

        if (Core.getInstance().getClientFields().PrivacyEnabled && !mPrivacyAgree.isChecked()) {
            mPrivacyAgree.setError(getString(R.string.required_field));
            valid = false;
            if (!focused) {
                focus = mPrivacyAgree;
            }
        } else {
            mPrivacyAgree.setError(null);
        }

        if (focus != null) {
            focus.requestFocus();
        }

        return valid;
    }

    @Override
    public void onDialogClosed(boolean succes) {
        // Only a successful submission moves on to the activity's "start" action.
        if (succes) {
            ((BaseActivity) getActivity()).performAction("start");
        }
    }
}
