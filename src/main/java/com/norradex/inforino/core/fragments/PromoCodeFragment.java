/*
 * Lets the user enter a promo code, checks it with the remote service and remembers it on success.
 * The field shows a fixed RU prefix and clears its error on any edit. The save button hides the
 * keyboard and calls checkPromoCode, which sends the code asynchronously. A valid answer stores
 * the code in contact preferences, may set a special discount and show a dialog, then navigates
 * back. A rejected code or a failed call puts an error on the field, and onResume restores the
 * last stored code.
 */
package com.norradex.inforino.core.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.OrderHelper;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.v2.AppsInforinoService;
import com.norradex.inforino.core.api.v2.PromoRequestDto;
import com.norradex.inforino.core.api.v2.PromoResponseDto;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.PrefixedEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import trikita.log.Log;

public class PromoCodeFragment extends BaseFragment implements TextWatcher {

    private PrefixedEditText mPromoCode;

    public static PromoCodeFragment newInstance() {
        return new PromoCodeFragment();
    }

    private static final char space = ' ';


    public PromoCodeFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflator, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflator.inflate(R.layout.fragment_promo_code, container, false);

        StyleHelper.setBodyBackground(rootView);

        mPromoCode = (PrefixedEditText) rootView.findViewById(R.id.promo_code);
        mPromoCode.addTextChangedListener(this);
        mPromoCode.setPrefix("RU");
        mPromoCode.setAlwaysShowPrefix(true);

        InforinoButton saveContact = (InforinoButton) rootView.findViewById(R.id.save_button);
        saveContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(getActivity());
                String promoCode = mPromoCode.getText().toString();
                checkPromoCode(promoCode);
            }
        });


        return rootView;
    }

    /**
     * Needs an activity that currently has a focused view, since the window token is taken from
     * it.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }

    private void checkPromoCode(String promoCode) {

        // A new Retrofit client is built on each check, with its base URL passed through
        // Utils.serverUrl and responses parsed by Gson.
        Retrofit retrofit = new Retrofit
                .Builder()
                .baseUrl(Utils.serverUrl("https://api.shopapps.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AppsInforinoService appsInforinoService = retrofit.create(AppsInforinoService.class);

        // The request carries the apps id, a fixed 1, the device id and the entered text with "RU"
        // in front. The call is enqueued, so the callbacks run later, possibly after the fragment
        // has been detached.
        appsInforinoService.validatePromoCode(Core.getInstance().getInforinoAppsId(), 1, new PromoRequestDto(Core.getInstance().getDeviceId_2(), String.format("RU%s", promoCode))).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                Log.d("onResponse");
                // An empty body is treated like a network failure and handed to onFailure with a
                // null throwable.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }

                PromoResponseDto promoResponseDto = (PromoResponseDto) ((ApiResponse)response.body()).getPayload(PromoResponseDto.class);

                if (promoResponseDto.isValid()) {

                    // What is stored is the field's text as returned by getText, not the
                    // "RU"-prefixed string that was sent.
                    PreferencesHelper.getContactPreferences().edit()
                            .putString("promo_code", mPromoCode.getText().toString()).apply();

                    // The discount and dialog apply only when the response reports no orders. The
                    // discount is stored before the isAdded check, so it is kept even if the
                    // screen is already gone.
                    if (!promoResponseDto.hasOrders()) {
                        OrderHelper.setSpecialDiscount(promoResponseDto.getDiscount());
                        if (!isAdded()) {
                            return;
                        }

                        BaseDialog.show(PromoCodeFragment.this,
                                "Скидка",
                                "Спасибо за участие в программе! Вам предоставляется персональная скидка на первый заказ 10%");
                    }
                    // The response can arrive after the fragment has left its activity, so
                    // getActivity is used only while it is still added.
                    if (!isAdded()) {
                        return;
                    }
                    ((BaseActivity)getActivity()).performAction("back");

                } else {
                    PrefixedEditText promoEditText = (PrefixedEditText) mPromoCode;
                    promoEditText.setError("ПРОМО-КОД не верен");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.d("onFailure");
                Crashlytics.logException(t);
                PrefixedEditText promoEditText = (PrefixedEditText) mPromoCode;
                promoEditText.setError("ПРОМО-КОД не верен");
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit clears the error left by a previous rejected check.
        mPromoCode.setError(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the last accepted code, or an empty field when none has been stored.
        mPromoCode.setText(PreferencesHelper.getContactPreferences().getString("promo_code", ""));
        mPromoCode.requestFocus();

    }
}
