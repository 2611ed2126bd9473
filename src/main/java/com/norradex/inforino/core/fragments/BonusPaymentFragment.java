/*
 * Lets the user choose how many bonus points to spend on the current cart and hands that amount
 * back to the calling activity. onCreate reads the order type from the activity's intent and takes
 * the cached card, the cart total and the spending cap. onResume then requests a fresh card from
 * the API behind a progress overlay, replaces the cached card, recomputes the cap and refreshes
 * the labels. onClick checks the typed amount against that cap and finishes the activity with the
 * result.
 */
package com.norradex.inforino.core.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.BonusCard;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.ui.ExtendedButton;
import com.norradex.inforino.core.ui.ExtendedEditText;
import com.norradex.inforino.core.ui.ExtendedTextView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("FieldCanBeLocal")
public class BonusPaymentFragment extends Fragment implements View.OnClickListener {
    private ExtendedEditText mBonusesField;
    private ExtendedTextView mBonusLimits;
    /**
     * Parsed from the "ARG_ORDER_TYPE" intent extra and passed to the cart so the total matches
     * the order type being checked out.
     */
    private BaseCheckoutFragment.OrderTypeEnum mOrderType;
    private float mBonusesMaximum;
    private BonusCard mBonusCard;
    private float mPriceTotal;
    private ExtendedTextView mBalanceLabel;
    private ExtendedTextView mBonusPercent;
    private ExtendedTextView mOrderTotal;
    private KProgressHUD mProgress;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrderType = BaseCheckoutFragment.OrderTypeEnum.fromString(getActivity().getIntent().getStringExtra("ARG_ORDER_TYPE"));
        mBonusCard = Core.getInstance().getBonusCard();
        mPriceTotal = Cart.getInstance().getTotalPrice(mOrderType);
        // The cap is the smaller of a percentage of the order total and the card balance: a total
        // of 1000 with a 30 percent limit gives 300, and a balance of 250 then makes the cap 250.
        mBonusesMaximum = Math.min(mPriceTotal * (Core.getInstance().getBonusCardSettings().getMaximumBonusesPercent().floatValue() / 100.0F), mBonusCard.getBalance().floatValue());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bonus_payment, container, false);

        rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lightest_gray));

        mOrderTotal = (ExtendedTextView) rootView.findViewById(R.id.order_total);
        mBalanceLabel = (ExtendedTextView) rootView.findViewById(R.id.bonus_card_balance);
        mBonusPercent = (ExtendedTextView) rootView.findViewById(R.id.bonus_card_maximum_percent);
        mBonusLimits = (ExtendedTextView) rootView.findViewById(R.id.bonus_up_to);
        mBonusesField = (ExtendedEditText) rootView.findViewById(R.id.bonuses);
        ExtendedButton mCommitButton = (ExtendedButton) rootView.findViewById(R.id.commit);
        mCommitButton.setOnClickListener(this);

        // Also called from the network callback, so it only writes into views that were found
        // above.
        setTextes();
        return rootView;
    }

    private void setTextes() {
        mOrderTotal.setText(String.format(Locale.getDefault(), "Стоимость заказа %s", StyleHelper.getFormattedPrice(mPriceTotal)));
        mBonusPercent.setText(getString(R.string.maximum_bonuses_percent, Core.getInstance().getBonusCardSettings().getMaximumBonusesPercent()));
        mBalanceLabel.setText(String.format(Locale.getDefault(), "%.0f бонусов", mBonusCard.getBalance()));
        mBonusLimits.setText(String.format(Locale.getDefault(), "не более %.0f бонусов", mBonusesMaximum));
    }


    @Override
    public void onResume() {
        super.onResume();

        // The overlay is kept in a field so that either callback can dismiss it.
        mProgress = KProgressHUD.create(getActivity()).show();
        Core.getInstance().getApiService().getBonusCard(Core.getInstance().getInforinoAppsId(), 1, "android", Core.getInstance().getDeviceId_2()).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }

                // With an empty body the card and cap computed in onCreate stay in use; the
                // overlay is already gone.
                if (response.body() == null) {
                    return;
                }
                BonusCard card = response.body().getPayload(BonusCard.class);
                mBonusCard = card;
                Core.getInstance().setBonusCard(card);
                // Same formula as onCreate with the new balance; the cart total is not read again.
                mBonusesMaximum = Math.min(mPriceTotal * (Core.getInstance().getBonusCardSettings().getMaximumBonusesPercent().floatValue() / 100.0F), mBonusCard.getBalance().floatValue());
                // getString inside setTextes needs an attached fragment, so the labels are
                // refreshed only while the fragment is added.
                if (!isAdded()) {
                    return;
                }
                setTextes();
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }

                // On failure only the request URL and the error are logged, and the cached card
                // and cap stay as they were.
                Crashlytics.log(call.request().url().toString());
                Crashlytics.logException(t);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clears the message from an earlier attempt before validating again.
        mBonusesField.setError(null);

        float bonuses;
        try {
            // An empty or non-numeric field throws here and is reported as missing input.
            bonuses = Float.parseFloat(mBonusesField.getEditText().getText().toString());
        } catch (NumberFormatException e) {
            mBonusesField.setError("Введите сумму бонусов к списанию");
            return;
        }

        // Fractional amounts pass if they are under the cap: with a cap of 250, entering 300 shows
        // a maximum of 250, while 12.5 is accepted.
        if (bonuses > Math.min(mBonusesMaximum, mBonusCard.getBalance().floatValue())) {
            mBonusesField.setError(String.format(Locale.getDefault(), "Максимум к списанию: %.0f бонусов", Math.min(mBonusesMaximum, mBonusCard.getBalance().floatValue())));
        } else if (bonuses < 0) {
            mBonusesField.setError("Введите сумму бонусов к списанию");
        } else {
            Intent data = new Intent();
            // Sent as a float extra under "BONUSES" together with RESULT_OK.
            data.putExtra("BONUSES", bonuses);

            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }

    }
}
