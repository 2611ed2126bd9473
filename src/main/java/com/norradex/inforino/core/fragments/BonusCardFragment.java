/*
 * Shows an attached bonus card as a pager of card, history, terms and optional detach pages, with
 * a row of buttons that switch pages and highlight the current one. The page listener is the
 * single place that sets button alpha: changePage drives it for button clicks, and swipes reach it
 * through the pager. On each resume the fragment takes over the activity's refresh button and
 * calls reload. reload fetches the card, caches it in Core, and either sends the user to the
 * "start" action when no card is attached or refreshes the page fragments. onPause hands the
 * refresh button back.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.BonusCard;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.ui.InforinoButton;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BonusCardFragment extends BaseFragment {

    /**
     * Exposes its page instances, so reload can refresh them directly.
     */
    private BonusCardPageAdapter mAdapter;
    private ViewPager            mViewPager;

    private ViewPager.OnPageChangeListener mChangeListener;

    private InforinoButton mCardButton;
    private InforinoButton mHistoryButton;
    private InforinoButton mTermsButton;
    private InforinoButton mDetachButton;

    private View    mButtonGroup;
    private TextView mWarning;
    private ImageButton mRefresh;

    private KProgressHUD mProgress;

    public static BonusCardFragment newInstance() {
        return new BonusCardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bonus_card, container, false);

        StyleHelper.setBodyBackground(rootView);

        mCardButton = (InforinoButton)rootView.findViewById(R.id.bonus_card_page_card);
        mCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePage(0);
            }
        });

        mHistoryButton = (InforinoButton)rootView.findViewById(R.id.bonus_card_page_history);
        mHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePage(1);
            }
        });

        mTermsButton = (InforinoButton)rootView.findViewById(R.id.bonus_card_page_terms);
        mTermsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePage(2);
            }
        });

        mDetachButton = (InforinoButton)rootView.findViewById(R.id.bonus_card_page_detach);
        mDetachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePage(3);
            }
        });

        // Detach is shown only when the settings enable it; getCount reads the same flag, so the
        // button and the page agree.
        mDetachButton.setVisibility(Core.getInstance().getBonusCardSettings().detachEnabled ? View.VISIBLE : View.GONE);

        mButtonGroup = rootView.findViewById(R.id.bonus_card_buttons);
        mButtonGroup.setBackgroundColor(Core.getInstance().getApplicationStyle().getColor2());

        mChangeListener = new ViewPager.OnPageChangeListener() {
            // Last selected position, read once the pager is idle, so the highlight changes only
            // after a swipe settles.
            private int mNextPage;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mNextPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Dims all four buttons and then restores full opacity on the selected one;
                    // after swiping to position 1, only the history button is at 1.0.
                    mCardButton.setAlpha(0.6f);
                    mHistoryButton.setAlpha(0.6f);
                    mTermsButton.setAlpha(0.6f);
                    mDetachButton.setAlpha(0.6f);

                    switch (mNextPage) {
                        case 0: mCardButton.setAlpha(1.0f); break;
                        case 1: mHistoryButton.setAlpha(1.0f); break;
                        case 2: mTermsButton.setAlpha(1.0f); break;
                        case 3: mDetachButton.setAlpha(1.0f); break;
                    }
                }
            }
        };

        mViewPager = (ViewPager)rootView.findViewById(R.id.bonus_card_pager);
        mAdapter = new BonusCardPageAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(mChangeListener);

        // Highlights the card button from the start; changePage explains why the listener is
        // called directly.
        changePage(0);

        // Reads the card already cached in Core, so a card must be set before this view is
        // created; reload may change visibility later with a fresh copy.
        BonusCard crd = Core.getInstance().getBonusCard();

        mWarning = (TextView) rootView.findViewById(R.id.bonus_card_warning);
        // An inactive card hides the pager and buttons and shows the warning in their place.
        mViewPager.setVisibility(crd.Active ? View.VISIBLE : View.GONE);
        mButtonGroup.setVisibility(crd.Active ? View.VISIBLE : View.GONE);
        mWarning.setVisibility(crd.Active ? View.GONE : View.VISIBLE);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The refresh button belongs to the activity, so it is claimed here and released in
        // onPause.
        mRefresh = getBaseActivity().getRefreshButton();
        mRefresh.setVisibility(View.VISIBLE);
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });
        getBaseActivity().setTitle(Core.getInstance().getBonusCardSettings().headerTitle);
        // Reloads on every resume, including a return from another screen.
        reload();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing the listener stops a click from reloading this paused fragment.
        mRefresh.setOnClickListener(null);
        mRefresh.setVisibility(View.GONE);
    }

    private void reload() {
        // Each call shows a new HUD, and the callback dismisses whichever HUD mProgress holds at
        // that moment.
        mProgress = KProgressHUD.create(getActivity()).show();
        getBaseActivity()
                .getApiService()
                .getBonusCard(Core.getInstance().getInforinoAppsId(), 1, "android", Core.getInstance().getDeviceId_2())
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (mProgress != null && mProgress.isShowing()) {
                            mProgress.dismiss();
                        }

                        // With no body, nothing is cached and the screen is left unchanged.
                        if (response.body() == null) {
                            return;
                        }

                        // The card is cached in Core before the view check, so the newest card is
                        // kept even if the fragment was detached while the request ran.
                        BonusCard card = response.body().getPayload(BonusCard.class);
                        Core.getInstance().setBonusCard(card);

                        if (getActivity() == null || getView() == null) {
                            return;
                        }

                        // A missing card or id 0 means no card is attached, so the activity is
                        // sent to the "start" action.
                        if (card == null || card.getCardId() == 0) {
                            getBaseActivity().performAction("start");
                        } else {
                            mViewPager.setVisibility(card.Active ? View.VISIBLE : View.GONE);
                            mButtonGroup.setVisibility(card.Active ? View.VISIBLE : View.GONE);
                            mWarning.setVisibility(card.Active ? View.GONE : View.VISIBLE);

                            // Only the card, history and detach pages are reloaded; the terms page
                            // is not.
                            mAdapter.CardPage.reload();
                            mAdapter.HistoryPage.reload();
                            mAdapter.DetachPage.reload();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        if (mProgress != null && mProgress.isShowing()) {
                            mProgress.dismiss();
                        }

                        // Failures are only logged; the screen keeps its current content.
                        Crashlytics.log(call.request().url().toString());
                        Crashlytics.logException(t);
                    }
                });
    }

    /**
     * Drives the listener directly, because setCurrentItem may not report a page that is already
     * current, such as page 0 on first layout. onPageSelected goes first since the idle handler
     * reads mNextPage.
     */
    private void changePage(int page) {
        mChangeListener.onPageSelected(page);
        mChangeListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        mViewPager.setCurrentItem(page);
    }


    /**
     * Creates all four page fragments once, and getItem returns those same instances.
     */
    private class BonusCardPageAdapter extends FragmentStatePagerAdapter {

        public BonusCardPageCardFragment    CardPage;
        public BonusCardPageHistoryFragment HistoryPage;
        public BonusCardPageTermsFragment   TermsPage;
        public BonusCardPageDetachFragment  DetachPage;

        public BonusCardPageAdapter(FragmentManager fm) {
            super(fm);

            CardPage    = BonusCardPageCardFragment.newInstance();
            HistoryPage = BonusCardPageHistoryFragment.newInstance();
            TermsPage   = BonusCardPageTermsFragment.newInstance();
            DetachPage  = BonusCardPageDetachFragment.newInstance();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment ret;

            switch (position) {
                default:
                // default falls through to the card page for any unexpected position.
                case 0: ret = CardPage; break;
                case 1: ret = HistoryPage; break;
                case 2: ret = TermsPage; break;
                case 3: ret = DetachPage; break;
            }

            return ret;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so it rebuilds them all.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            // With 3 pages, the detach page at position 3 is never shown, matching its hidden
            // button.
            return Core.getInstance().getBonusCardSettings().detachEnabled ? 4 : 3;
        }
    }
}
