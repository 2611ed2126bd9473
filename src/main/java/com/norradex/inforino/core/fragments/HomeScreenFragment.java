/*
 * Builds the home screen: a grid of round action buttons, an image carousel that advances by
 * itself, and a label naming the current address or city. newInstance puts the button list into
 * the arguments, onCreate reads it back, and onCreateView makes one button per entry, sized so
 * that two fit per row within two thirds of the height left below the status bar and toolbar.
 * Button clicks go to the host activity, which is cast to a click listener. The exception is a
 * "call" button when the style's HomeCallButtonByAddress flag is set: this fragment handles that
 * click so it can fill in a phone number first. onResume rebuilds the carousel adapter and starts
 * a Handler loop, and onPause swaps in an empty adapter and stops the loop. The carousel lists its
 * pages five times and jumps between copies so it seems endless.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import at.markushi.ui.CircleButtonTextWithImage;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.api.dto.CarouselPage;
import com.norradex.inforino.core.api.dto.City;
import com.norradex.inforino.core.api.dto.RoundButton;
import com.norradex.inforino.core.database.Address;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import trikita.log.Log;

public class HomeScreenFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "HomeScreenFragment";
    /**
     * Bundle key under which newInstance stores the button list and onCreate reads it back.
     */
    private static final String ARG_MENU_DATA = "ARG_MENU_DATA";

    /**
     * Entries are in the same order as the buttons added to mButtonsContainer, and onResume relies
     * on this to retitle button i from entry i.
     */
    private List<RoundButton> mRoundButtons;
    private GridLayout mButtonsContainer;
    private ViewPager mCarousel;
    /**
     * Non-null only while the auto-advance loop is scheduled; onResume creates it only when it is
     * null and onPause sets it back to null, so repeated resumes never start a second loop.
     */
    private Handler mCarouselFlipper;
    /**
     * Last scroll state reported by the adapter's page listener; the auto-advance step checks it
     * so a page flip never cuts into a drag.
     */
    private int mCarouselState;
    private TextView mCurrentAddress;
    private Runnable mCarouselFlipperCallback;
    /**
     * The "call" entry whose argument is the fallback phone number in onClick; if several entries
     * qualify, the last one built wins.
     */
    private RoundButton mButtonStyle;

    public static HomeScreenFragment newInstance(ArrayList<RoundButton> roundButtons) {
        HomeScreenFragment fragment = new HomeScreenFragment();
        Bundle args = new Bundle();
        // Stored as a Parcelable list in the arguments Bundle, so the buttons are restored when
        // the system recreates the fragment.
        args.putParcelableArrayList(ARG_MENU_DATA, roundButtons);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRoundButtons = getArguments().getParcelableArrayList(ARG_MENU_DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_screen, container, false);
        int screenHeightPixel = getActivity().getResources().getDisplayMetrics().heightPixels;
        int statusbarHeightPixels = 0;
        // The status bar height is looked up by its platform resource name; if no such resource is
        // found the id is 0 and the height stays 0.
        int statusBarHeightResId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightResId > 0) {
            statusbarHeightPixels = getResources().getDimensionPixelSize(statusBarHeightResId);
        }
        int toolbarHeightDp = 52;
        int toolbarHeightPixel = Utils.ScaleToPixels(toolbarHeightDp);
        // Two button rows share two thirds of the space below the bars. For example, a 1920 px
        // screen with a 72 px status bar, a 156 px toolbar and a 16 px margin gives (1920 - 72 -
        // 156) * 2 / 3 = 1128, then 1128 / 2 = 564, then 564 - 48 = 516 px.
        int maxButtonHeight = ((screenHeightPixel - statusbarHeightPixels - toolbarHeightPixel) * 2 / 3) / 2 - StyleHelper.getDimension(R.dimen.round_button_margin) * 3;

        StyleHelper.setBodyBackground(rootView);

        mCurrentAddress = (TextView) rootView.findViewById(R.id.current_address);
        mCarousel = (ViewPager) rootView.findViewById(R.id.carousel_container);
        mButtonsContainer = (GridLayout) rootView.findViewById(R.id.buttons_container);

        ImageView buttonsBackground = (ImageView) rootView.findViewById(R.id.buttons_background);
        buttonsBackground.setImageDrawable(Core.getInstance().getApplicationStyle().getBodyBackgroundDrawable());

        // Half the screen width minus three margins gives two buttons per row; each button is
        // square at the smaller of the width and height limits.
        int maxButtonWidth = getActivity().getResources().getDisplayMetrics().widthPixels / 2 - StyleHelper.getDimension(R.dimen.round_button_margin) * 3;

        for (RoundButton style : mRoundButtons) {
            CircleButtonTextWithImage button = new CircleButtonTextWithImage(getActivity());

            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            button.setLayoutParams(layoutParams);
            button.setSize(Math.min(maxButtonHeight, maxButtonWidth));

            // With no icon URL a bundled themed icon is used; otherwise Picasso loads the remote
            // icon and shows the wide placeholder if loading fails.
            if (TextUtils.isEmpty(style.getIconUrl())) {
                int resId = StyleHelper.getThemedIcon(style.getIconId());
                button.getImageView().setImageResource(resId);
            } else {
                Picasso.with(getContext()).load(style.getIconUrl()).error(R.drawable.placeholder_wide).into(button.getImageView());
            }
            button.setColor(style.getBackgroundColor());
            button.setText(style.getTitle().toUpperCase());
            button.setTextColor(style.getTextColor());
            // These tags carry the title and target (and, below, the argument) to whichever click
            // handler receives the button.
            button.setTag(R.id.inforino_action_title, style.getTitle());
            button.setTag(R.id.inforino_action_name, style.getTarget());

            // The call button gets no argument tag here, because onClick sets it at click time
            // from the stored address.
            if (style.getTarget().contentEquals("call") && Core.getInstance().getApplicationStyle().HomeCallButtonByAddress) {
                mButtonStyle = style;
                button.setOnClickListener(this);
            } else {
                button.setTag(R.id.inforino_action_argument, style.getArgument());
                // The host activity must implement View.OnClickListener, or this cast throws
                // ClassCastException.
                button.setOnClickListener((View.OnClickListener) getActivity());
            }

            mButtonsContainer.addView(button);
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");

        // An empty adapter replaces the live one while paused, so the page fragments are dropped;
        // onResume builds a fresh adapter.
        CarouselAdapter adapter = new CarouselAdapter(getChildFragmentManager());
        adapter.setItems(new ArrayList<CarouselPage>());
        mCarousel.setAdapter(adapter);

        // Stops the pending step and nulls the handler so the next onResume starts a new loop.
        if (mCarouselFlipper != null && mCarouselFlipperCallback != null) {
            mCarouselFlipper.removeCallbacks(mCarouselFlipperCallback);
            mCarouselFlipper = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        // Titles are reapplied on every resume; index i maps child to entry only because the
        // children were added in list order.
        for (int i = 0; i < mButtonsContainer.getChildCount(); i++) {
            View view = mButtonsContainer.getChildAt(i);
            if (view instanceof CircleButtonTextWithImage) {
                CircleButtonTextWithImage button = (CircleButtonTextWithImage) view;
                RoundButton style = mRoundButtons.get(i);
                button.setText(style.getTitle().toUpperCase());
            }
        }

        // Hidden by default; it is shown only in address mode with a selected address, or in city
        // mode when the selected city id matches a configured city.
        mCurrentAddress.setVisibility(View.GONE);
        if (Core.getInstance().getApplicationStyle().isSeparateAddressMode() && Core.getInstance().getAddressId() > 0) {
            Address address = Core.getInstance().getDaoSession().getAddressDao().load(Core.getInstance().getAddressId());
            mCurrentAddress.setText(address.getTitle());
            mCurrentAddress.setVisibility(View.VISIBLE);
        } else if (Core.getInstance().getApplicationStyle().isSeparateCityMode() && Core.getInstance().getCityId() > 0) {
            City city = null;
            // Linear search of the configured cities by id; if none matches, the label stays
            // hidden.
            for (City it : Core.getInstance().getApplicationStyle().getCities()) {
                if (it.getCityId() == Core.getInstance().getCityId()) {
                    city = it;
                    break;
                }
            }
            if (city != null) {
                mCurrentAddress.setText(city.getTitle());
                mCurrentAddress.setVisibility(View.VISIBLE);
            }
        }

        CarouselAdapter adapter = new CarouselAdapter(getChildFragmentManager());
        List<CarouselPage> carouselPages = ((BaseActivity) getActivity()).getCarouselPages();
        adapter.setItems(carouselPages);
        mCarousel.setAdapter(adapter);
        mCarousel.setSaveEnabled(true);
        // Starts on the first page of the third of five copies; with 3 pages this is position 6,
        // which getItem maps to page 0.
        mCarousel.setCurrentItem(carouselPages.size() * 2);
        // The adapter itself listens for page changes so it can track the selected page and scroll
        // state.
        mCarousel.setOnPageChangeListener(adapter);

        if (carouselPages != null && carouselPages.size() != 0) {
            mCarousel.setVisibility(View.VISIBLE);
        } else {
            mCarousel.setVisibility(View.GONE);
        }

        // Advance the carousel automatically every 5 seconds while it is idle
        if (mCarouselFlipper == null) {
            mCarouselFlipper = new Handler();
            mCarouselFlipperCallback = new Runnable() {
                @Override
                public void run() {
                    // Skips the step while a drag or settle is in progress, but always reposts, so
                    // the loop keeps running until onPause removes it.
                    if (mCarouselState == ViewPager.SCROLL_STATE_IDLE) {
                        mCarousel.setCurrentItem(mCarousel.getCurrentItem() + 1, true);
                    }
                    mCarouselFlipper.postDelayed(this, 5000);
                }
            };
            mCarouselFlipper.postDelayed(mCarouselFlipperCallback, 5000);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Puts a fixed placeholder entry into the state bundle before the superclass saves its own
        // state.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onClick(View view) {
        // Reached only from the call button, which is the only view given this fragment as its
        // listener.
        Address address = null;
        // With no selected address, the first stored address is used; an empty table leaves no
        // address.
        if (Core.getInstance().getAddressId() != 0) {
            address = Core.getInstance().getDaoSession().getAddressDao().load(Core.getInstance().getAddressId());
        } else {
            List<Address> addresses = Core.getInstance().getDaoSession().getAddressDao().loadAll();
            if (!addresses.isEmpty()) {
                address = addresses.get(0);
            }
        }
        String phone = address != null ? address.getPhoneNumber() : null;
        // Falls back to the button's configured argument when there is no address or the address
        // has no phone number.
        if (TextUtils.isEmpty(phone)) {
            phone = mButtonStyle.getArgument();
        }

        // With the argument tag set, the click is passed to the activity's onClick, the same path
        // the other buttons take.
        view.setTag(R.id.inforino_action_argument, phone);
        getBaseActivity().onClick(view);
    }


    /**
     * Pager adapter that presents mItems five times over; it is also the page listener that keeps
     * the user inside the middle copies.
     */
    private class CarouselAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
        private List<CarouselPage> mItems;

        public CarouselAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            CarouselPageFragment fragment = new CarouselPageFragment();
            // The modulo maps any copy back to a real page; with 3 items, position 7 shows item 1.
            fragment.setContent(mItems.get(position % mItems.size()));
            return fragment;
        }

        @Override
        public int getCount() {
            // Five copies of the list; an empty list gives zero pages.
            return mItems.size() * 5;
        }

        public void setItems(List<CarouselPage> items) {
            mItems = items;
            notifyDataSetChanged();
        }

        /**
         * Last selected position, read when scrolling settles to decide whether to jump.
         */
        private int mCurrentPage;
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            mCurrentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Jump back to the middle copies of the pages to emulate an endless carousel
            mCarouselState = state;
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // With 3 items the count is 15 and the kept range is 6 to 9. Settling at 5 jumps
                // to 8, and settling at 10 jumps to 7; both targets show the same page, and the
                // jump is not animated.
                if (mCurrentPage < mItems.size() * 2) {
                    mCarousel.setCurrentItem(mCurrentPage + mItems.size(), false);
                } else if (mCurrentPage > mItems.size() * 3) {
                    mCarousel.setCurrentItem(mCurrentPage - mItems.size(), false);
                }
            }
        }
    }


    /**
     * One carousel page: a center-cropped image that forwards clicks to the activity with the
     * page's target and argument as tags.
     */
    public static class CarouselPageFragment extends Fragment {

        private CarouselPage mContent;

        public CarouselPageFragment() {
        }

        /**
         * The adapter's getItem supplies the content before the page is shown; it is kept only in
         * this field, not in the arguments.
         */
        public void setContent(CarouselPage content) {
            mContent = content;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView view = new ImageView(getActivity());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                            ViewGroup.LayoutParams.MATCH_PARENT));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Picasso loads the page image asynchronously into the view and shows the wide
            // placeholder if loading fails.
            Picasso.with(getContext()).load(mContent.getImageUrl()).error(R.drawable.placeholder_wide).into(view);
            view.setTag(R.id.inforino_action_name, mContent.getTarget());
            view.setTag(R.id.inforino_action_argument, mContent.getArgument());
            view.setOnClickListener((View.OnClickListener) getActivity());
            return view;
        }

    }

}
