/*
 * Shows the user's loyalty card as a four-column grid of stamp windows, with a title, a days-left
 * line and buttons to refresh, share and open the QR code, gift and terms actions. onCreate takes
 * the card settings and the cached card from Core, and onCreateView builds the grid and buttons.
 * refreshView then fills the adapter and texts from those two fields. It runs on every onResume
 * and again after a successful refresh request. The refresh callback replaces both the Core copy
 * and mLoyaltyCard, so later resumes show the newer card too. Each grid cell is a
 * LoyaltyCardWindow whose action id picks both a server image and a fallback drawable.
 */
package com.norradex.inforino.core.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.danil.recyclerbindableadapter.library.RecyclerBindableAdapter;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.IntentUtil;
import com.norradex.inforino.core.LoyaltyCard;
import com.norradex.inforino.core.LoyaltyCardAction;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.v2.LoyaltyCardSettings;
import com.norradex.inforino.core.ui.GridSpacingItemDecoration;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.Line;
import com.squareup.picasso.Picasso;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoyaltyCardFragment extends BaseFragment {

    private LoyaltyCardWindowAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Gives the total window count, the title, the end date and the image file id for each window
     * kind; it is read only in onCreate.
     */
    private LoyaltyCardSettings mLoyaltyCardSettings;
    /**
     * Its actions mark the opened windows; the refresh callback replaces it when a response body
     * arrives.
     */
    private LoyaltyCard mLoyaltyCard;
    private ImageView mQrCodeView;
    private TextView mDaysLeftView;
    private TextView mTitleView;

    /**
     * Passes no arguments, since the card data comes from Core rather than from the bundle.
     */
    public static LoyaltyCardFragment newInstance() {
        Bundle args = new Bundle();

        LoyaltyCardFragment fragment = new LoyaltyCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The settings are never reloaded after this point, while the card can later be replaced
        // by a refresh.
        mLoyaltyCardSettings = Core.getInstance().getLoyaltyCardSettings();
        mLoyaltyCard = Core.getInstance().getLoyaltyCard();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_loyalty_card, container, false);
        StyleHelper.setBodyBackground(rootView);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.f_lc_windows);

        // With four columns, 10 windows fill rows of 4, 4 and 2 cells.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The column count given to the decoration has to match the layout manager's 4 so the
        // spacing lines up with the cells.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, getResources().getDimensionPixelSize(R.dimen.standard_padding), false));
        mAdapter = new LoyaltyCardWindowAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mTitleView = (TextView) rootView.findViewById(R.id.f_lc_title);
        mTitleView.setTextColor(Core.getInstance().getApplicationStyle().getColor1());
        mDaysLeftView = (TextView) rootView.findViewById(R.id.f_lc_days_left);

        // The host must be a BaseActivity, because it supplies the API service for refresh and
        // acts as the click listener for the action buttons; any other host throws
        // ClassCastException here.
        final BaseActivity activity = (BaseActivity) getActivity();

        InforinoButton refreshButton = (InforinoButton) rootView.findViewById(R.id.f_lc_btn_refresh);

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Loyalty", "onClick: refresh");
                // Sends the app id, the fixed 1 and "android" arguments and the device id, the
                // same arguments the registration request uses.
                activity.getApiService().getLoyaltyCard(
                        Core.getInstance().getInforinoAppsId(),
                        1,
                        "android",
                        Core.getInstance().getDeviceId_2()
                ).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // A missing body, which Retrofit returns for non-success responses, leaves
                        // the current card and view untouched.
                        if (response.body() == null) {
                            return;
                        }
                        LoyaltyCard loyaltyCard = response.body().getPayload(LoyaltyCard.class);
                        // Core and the field are updated before the isAdded check, so the new card
                        // is kept even if the fragment was detached while the request ran.
                        Core.getInstance().setLoyaltyCard(loyaltyCard);
                        mLoyaltyCard = loyaltyCard;
                        // refreshView touches views and resources, so it runs only while the
                        // fragment is attached.
                        if (!isAdded()) {
                            return;
                        }
                        refreshView();
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // A failure is only reported to Crashlytics, and the screen keeps showing
                        // the old card.
                        Crashlytics.logException(t);
                    }
                });
            }
        });

        InforinoButton qrCodeButton = (InforinoButton) rootView.findViewById(R.id.f_lc_btn_qr_code);
        // These three buttons carry an action name under R.id.inforino_action_name and send their
        // clicks to the host activity, which handles them.
        qrCodeButton.setTag(R.id.inforino_action_name, "loyalty_qr_code");
        qrCodeButton.setOnClickListener(activity);

        InforinoButton giftButton = (InforinoButton) rootView.findViewById(R.id.f_lc_btn_gift);
        giftButton.setTag(R.id.inforino_action_name, "loyalty_gift");
        giftButton.setOnClickListener(activity);

        InforinoButton termsButton = (InforinoButton) rootView.findViewById(R.id.f_lc_btn_terms);
        termsButton.setTag(R.id.inforino_action_name, "loyalty_terms");
        termsButton.setOnClickListener(activity);

        final Line shareLine = (Line) rootView.findViewById(R.id.share_btn_line);
        TextView shareButton = (TextView) rootView.findViewById(R.id.f_lc_btn_share);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps the app's share intent in a chooser titled with the share string.
                startActivity(Intent.createChooser(IntentUtil.shareIntent(getActivity()), getString(R.string.share_with_friends)));
            }
        });

        // Hides both the divider line and the share button when the application style does not
        // allow sharing the card.
        if (!Core.getInstance().getApplicationStyle().canShareLoyaltyCard()) {
            shareLine.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Rebuilds the whole grid on every call. The opened windows come first, in the card's action
     * order, followed by closed windows up to the settings' window count.
     */
    private void refreshView() {
        mTitleView.setText(mLoyaltyCardSettings.getTitle());

        mAdapter.clear();

        // With 10 windows and 3 actions this gives 7 closed windows, 10 cells in all. If the card
        // holds more actions than windows, the result is negative and the closed-window loop adds
        // nothing.
        int closedWindows = mLoyaltyCardSettings.getWindows() - mLoyaltyCard.getActions().size();

        for (LoyaltyCardAction action : mLoyaltyCard.getActions()) {
            mAdapter.add(new LoyaltyCardWindow(action.getActionId()));
        }

        for (int i = 0; i < closedWindows; i++) {
            mAdapter.add(new LoyaltyCardWindow());
        }

        // Joda counts whole days from now to the program end date, so an end 5.5 days away shows 5
        // and an end date in the past gives a negative count.
        Days days = Days.daysBetween(new DateTime(), new DateTime(mLoyaltyCardSettings.getDateTo()));
        // The day count is passed twice: once to choose the plural form and once as the value
        // inserted into that form.
        mDaysLeftView.setText(String.format("До окончания программы %s",
                getResources().getQuantityString(R.plurals.days_left, days.getDays(), days.getDays())));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume so the grid reflects mLoyaltyCard each time the fragment
        // returns to the screen.
        refreshView();
    }

    /**
     * The cell's root view is itself cast to ImageView, so item_loyalty_card_window must inflate
     * to an ImageView.
     */
    protected class LoyaltyCardWindowViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mRootView;
        private int mPosition;

        public LoyaltyCardWindowViewHolder(View itemView) {
            super(itemView);
            mRootView = (ImageView) itemView;
        }

        /**
         * Action ids 1, 2 and 3 pick the self, friend and company image ids from the settings. Any
         * other id, including 0 for closed windows, picks the closed image.
         */
        public void bindView(LoyaltyCardWindow item, int position) {
            mPosition = position;

            Long fileId = null;

            switch (item.getActionId()) {
                case 1:
                    fileId = mLoyaltyCardSettings.getSocketSelfdId();
                    break;
                case 2:
                    fileId = mLoyaltyCardSettings.getSocketFriendId();
                    break;
                case 3:
                    fileId = mLoyaltyCardSettings.getSocketCompanyId();
                    break;
                default:
                    fileId = mLoyaltyCardSettings.getSocketClosedId();
                    break;
            }

            // A null or non-positive file id means there is no server image, so the local drawable
            // is shown directly. Otherwise Picasso loads a 100x100 PNG and shows the drawable
            // while loading and on error.
            if (fileId != null && fileId > 0) {
                String url = Utils.getResizedPngImageUrl(fileId, 100, 100);
                Log.d("Image", url);
                Picasso.with(getActivity())
                        .load(url)
                        .placeholder(item.mResId)
                        .error(item.mResId)
                        .into(mRootView);
            } else {
                mRootView.setImageResource(item.mResId);
            }
        }
    }

    /**
     * Binds LoyaltyCardWindow items to view holders, using the same layout for every view type.
     */
    protected class LoyaltyCardWindowAdapter extends RecyclerBindableAdapter<LoyaltyCardWindow, LoyaltyCardWindowViewHolder> {

        @Override
        protected void onBindItemViewHolder(LoyaltyCardWindowViewHolder vh, int position, int type) {
            vh.bindView(getItem(position), position);
        }

        @Override
        protected LoyaltyCardWindowViewHolder viewHolder(View view, int type) {
            return new LoyaltyCardWindowViewHolder(view);
        }

        @Override
        protected int layoutId(int type) {
            return R.layout.item_loyalty_card_window;
        }

    }

    /**
     * Represents one grid cell: the action id it stands for and the fallback drawable chosen from
     * that id.
     */
    protected class LoyaltyCardWindow {

        private final int mActionId;
        @DrawableRes
        private int mResId;

        /**
         * actionId is unboxed, so a null value throws NullPointerException. Ids 1 to 3 get their
         * own drawable and every other id gets the closed one.
         */
        public LoyaltyCardWindow(Integer actionId) {
            mActionId = actionId;
            switch (actionId) {
                case 1:
                    mResId = R.drawable.loyalty_w_self;
                    break;
                case 2:
                    mResId = R.drawable.loyalty_w_friend;
                    break;
                case 3:
                    mResId = R.drawable.loyalty_w_company;
                    break;
                default:
                    mResId = R.drawable.loyalty_w_closed;
                    break;
            }
        }

        /**
         * Id 0 matches no action, so this constructor always yields a closed window.
         */
        public LoyaltyCardWindow() {
            this(0);
        }

        public int getActionId() {
            return mActionId;
        }
    }
}
