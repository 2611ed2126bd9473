/*
 * Shows how many devices the bonus card is attached to and offers a button that detaches it on the
 * server. A click shows a progress HUD and sends the detach request; once any HTTP response
 * arrives, it fetches the card again. The fetched card replaces the one in Core, the count is
 * redrawn through reload, and a card id of 0 sends the activity to the "start" action. Every
 * failure path dismisses the HUD and sends the request URL and exception to Crashlytics. The HUD
 * is held in a field so each nested callback can close it.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.BonusCard;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.ui.InforinoButton;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BonusCardPageDetachFragment extends BaseFragment {

    private TextView mAttachCount;
    private KProgressHUD mProgress;

    public BonusCardPageDetachFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bonus_card_page_detach, container, false);
        StyleHelper.setBodyBackground(rootView);

        mAttachCount = (TextView) rootView.findViewById(R.id.bonus_card_attaches);

        BonusCard card = Core.getInstance().getBonusCard();
        // AttachedDevices is read straight from the card's field and printed as a whole number in
        // the device locale.
        mAttachCount.setText(String.format(Locale.getDefault(), "%d", card.AttachedDevices));

        InforinoButton btnDetch = (InforinoButton) rootView.findViewById(R.id.bonus_card_detach);
        btnDetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The HUD is shown before the first request and stays up through both calls. Only
                // the second call's callbacks or a failure of the first close it.
                mProgress = KProgressHUD.create(getActivity())
                        .show();

                getBaseActivity().getApiService().detachBonusCards(
                        Core.getInstance().getInforinoAppsId(),
                        1, "android", Core.getInstance().getDeviceId_2()
                ).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // This runs for every HTTP response to the detach call, error statuses
                        // included, because only transport failures reach onFailure. The re-fetch
                        // then decides what is shown.
                        getBaseActivity().getApiService().getBonusCard(
                                Core.getInstance().getInforinoAppsId(), 1, "android", Core.getInstance().getDeviceId_2()
                        ).enqueue(new Callback<ApiResponse>() {
                            @Override
                            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                if (mProgress != null && mProgress.isShowing()) {
                                    mProgress.dismiss();
                                }
                                // response.body() is null for non-2xx responses, and then the
                                // stored card is kept. The fetched card replaces the one stored in Core before
                                // reload reads it.
                                if (response.body() == null) {
                                    return;
                                }
                                BonusCard card = (BonusCard) response.body().getPayload(BonusCard.class);
                                Core.getInstance().setBonusCard(card);
                                reload();

                                // When the fetched card has id 0, the activity is sent to its
                                // "start" action instead of staying on this page.
                                if (card.getCardId() == 0) {
                                    getBaseActivity().performAction("start");
                                }
                            }

                            @Override
                            public void onFailure(Call<ApiResponse> call, Throwable t) {
                                if (mProgress != null && mProgress.isShowing()) {
                                    mProgress.dismiss();
                                }
                                // The request URL is logged before the exception, so the
                                // Crashlytics report shows which call failed.
                                Crashlytics.log(call.request().url().toString());
                                Crashlytics.logException(t);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        if (mProgress != null && mProgress.isShowing()) {
                            mProgress.dismiss();
                        }
                        Crashlytics.log(call.request().url().toString());
                        Crashlytics.logException(t);
                    }
                });
            }
        });

        return rootView;
    }

    public static BonusCardPageDetachFragment newInstance() {
        return new BonusCardPageDetachFragment();
    }

    public void reload() {
        final BonusCard card = Core.getInstance().getBonusCard();
        // Does nothing until onCreateView has found the count view.
        if (mAttachCount != null) {
            mAttachCount.setText(String.format(Locale.getDefault(), "%d", card.AttachedDevices));
        }
    }
}
