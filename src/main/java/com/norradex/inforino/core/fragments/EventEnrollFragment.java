/*
 * Collects personal data and privacy consent, then sends an enrollment for one event to the remote
 * service. The event type and id arrive through newInstance arguments. onClick validates the
 * personal group and the checkbox, builds an EventEnrollDto, shows a progress dialog and enqueues
 * the request asynchronously. The response callbacks only switch the dialog to success or failure.
 * The fragment acts on the outcome in onDialogClosed, which re-enables the submit button or asks
 * the activity to perform "start".
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.v2.AppsInforinoService;
import com.norradex.inforino.core.api.v2.EventEnrollDto;
import com.norradex.inforino.core.api.v2.OrderDto;
import com.norradex.inforino.core.dialogs.RequestProgressDialog;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.InforinoCheckBox;
import com.norradex.inforino.core.ui.PersonalGroup;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own submit-click handler and as the progress dialog's close listener.
 */
public class EventEnrollFragment extends BaseFragment implements View.OnClickListener, RequestProgressDialog.OnDialogClosedListener {
    private static final String ARG_ITEM_TYPE = "ARG_ITEM_TYPE";
    private static final String ARG_ITEM_ID   = "ARG_ITEM_ID";

    private String      mEventType;
    private long        mEventId;

    private InforinoCheckBox mPrivacyCheckbox;
    private InforinoButton      mSubmitButton;

    private PersonalGroup mPersonalGroup;
    private RequestProgressDialog mProgressDialog;

    public EventEnrollFragment() {}

    public static EventEnrollFragment newInstance(String type, Long id) {
        Bundle args = new Bundle();

        args.putString(ARG_ITEM_TYPE, type);
        args.putLong(ARG_ITEM_ID, id);

        EventEnrollFragment fragment = new EventEnrollFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The "event_enroll" default applies only when arguments exist but lack the type key.
            // With no arguments at all, mEventType stays null and mEventId stays 0.
            mEventType = getArguments().getString(ARG_ITEM_TYPE, "event_enroll");
            mEventId   = getArguments().getLong(ARG_ITEM_ID, 0);
        }
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_event_enroll, container, false);

        StyleHelper.setBodyBackground(rootView);

        mPersonalGroup = (PersonalGroup) rootView.findViewById(R.id.personal_group);
        mPrivacyCheckbox = (InforinoCheckBox) rootView.findViewById(R.id.checkout_privacy);
        // Sets or clears the required-field error as the box is toggled, using the same rule
        // isValid applies on submit.
        mPrivacyCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(!isChecked) {
                    mPrivacyCheckbox.setError(getString(R.string.required_field));
                } else {
                    mPrivacyCheckbox.setError(null);
                }
            }
        });

        mSubmitButton = (InforinoButton) rootView.findViewById(R.id.checkout_button);
        mSubmitButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (isValid()) {
            // Personal data is saved before the request is made, so it is kept whether or not the
            // enrollment succeeds.
            mPersonalGroup.saveDataToStorage();

            final EventEnrollDto eventEnrollDto = new EventEnrollDto();

            eventEnrollDto.setEventId(mEventId);
            eventEnrollDto.setEventType(mEventType);
            eventEnrollDto.setAddressId(Core.getInstance().getAddressId());
            // Stamped with the device's clock at the moment of submission.
            eventEnrollDto.setDate(new Date());
            eventEnrollDto.setUser(mPersonalGroup.getUserDto());
            // The stored promo code is sent with an "RU" prefix: a stored "ABC" goes out as
            // "RUABC", and with none stored the value is just "RU".
            eventEnrollDto.setAdditional(OrderDto.OrderAdditional.PromoCode,
                    "RU" + PreferencesHelper.getContactPreferences().getString("promo_code", ""));

            // Passing this fragment registers it to receive onDialogClosed once the dialog ends.
            mProgressDialog = RequestProgressDialog.show(EventEnrollFragment.this, "Регистрирую заявку", "Заявка принята", "Не удалось отправить заявку");

            BaseActivity activity = (BaseActivity) getActivity();
            AppsInforinoService service = activity.getApiService();

            // The request carries the app id, the fixed values 2 and "android", and the device id
            // alongside the DTO. enqueue runs it in the background, and Retrofit on Android
            // delivers the callbacks on the main thread.
            Call<ApiResponse> call = service.enrollEvent(Core.getInstance().getInforinoAppsId(),
                    2, "android", Core.getInstance().getDeviceId_2(), eventEnrollDto);
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // Only the HTTP status decides the outcome: any non-2xx response counts as
                    // failure, and the body is not read.
                    if (response.isSuccessful()) {
                        mProgressDialog.success();
                    } else {
                        mProgressDialog.failure();
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    // Covers transport or conversion errors. It logs the requested URL and the
                    // exception before marking the dialog failed.
                    Crashlytics.log(Log.ERROR, "EventEnrollFragment", call.request().url().toString());
                    Crashlytics.logException(t);

                    mProgressDialog.failure();
                }
            });
        }
    }

    /**
     * Both checks always run, not short-circuited, so the checkbox error appears even when the
     * personal group is already invalid.
     */
    private boolean isValid() {
        boolean isValid = mPersonalGroup.isValid();

        if (!mPrivacyCheckbox.isChecked()) {
            mPrivacyCheckbox.setError(getString(R.string.required_field));

            isValid = false;
        } else {
            mPrivacyCheckbox.setError(null);
        }

        return isValid;
    }

    /**
     * After a failure the submit button is enabled again so the user can retry. After a success
     * the activity is asked to go to "start".
     */
    @Override
    public void onDialogClosed(boolean isSuccess) {
        if (!isSuccess) {
            mSubmitButton.setEnabled(true);
        } else {
            BaseActivity activity = (BaseActivity) getActivity();

            activity.performAction("start");
        }
    }
}
