/*
 * Builds a home screen with a swipeable preview of events scheduled in the next two weeks, an
 * address button and three configurable square buttons. updateInterface runs on every resume but
 * rebuilds only when the address id held by Core differs from the one last shown. The field is
 * reset to -1 whenever the views are created, so new views are always filled. The button clicks go
 * to the hosting activity, which must implement View.OnClickListener. Each button carries its
 * action name, title and argument as view tags. Each pager page is an AfishaPage that receives
 * only an event id and reloads the event from the database.
 */
package com.norradex.inforino.core.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.ScheduleEventHelper;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.api.dto.RoundButton;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.database.DatabaseHelper;
import com.norradex.inforino.core.database.ScheduleEvent;
import com.norradex.inforino.core.database.ScheduleEventCatalog;
import com.norradex.inforino.core.database.ScheduleEventCatalogImage;
import com.norradex.inforino.core.database.ScheduleEventParams;
import com.norradex.inforino.core.ui.SquareButton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ButtonsAtBottomFragment extends BaseFragment {

    private ViewPager mPager;
    private TheaterAfishaPagerAdapter mAfishaAdapter;
    private SquareButton mAddressButton;
    /**
     * Fixed at three slots, matching the three buttons in the layout.
     */
    private SquareButton[] mButtons;
    /**
     * Starts at -1 so the first updateInterface call always fills the screen. After that, the
     * screen is rebuilt only when the address id in Core changes or the views are recreated.
     */
    private long mAddressId = -1;
    private List<ScheduleEvent> mAfisha;


    public ButtonsAtBottomFragment() {
        // nothing to do here
    }


    public static ButtonsAtBottomFragment newInstance() {
        return new ButtonsAtBottomFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_theaters, container, false);

        mPager = (ViewPager) rootView.findViewById(R.id.afisha_preview);
        mAfishaAdapter = new TheaterAfishaPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mAfishaAdapter);
        mAddressButton = (SquareButton) rootView.findViewById(R.id.button_address);
        
        mButtons = new SquareButton[3];
        mButtons[0] = (SquareButton) rootView.findViewById(R.id.button_1);
        mButtons[1] = (SquareButton) rootView.findViewById(R.id.button_2);
        mButtons[2] = (SquareButton) rootView.findViewById(R.id.button_3);

        // The field outlives the view, so it is reset here to make the next resume fill the new
        // views even when the address has not changed.
        mAddressId = -1;

        return rootView;
    }


    private void updateInterface() {
        if (mAddressId != Core.getInstance().getAddressId()) {
            mAddressId = Core.getInstance().getAddressId();

            // The range runs from today's normalized midnight to the same time 14 days later.
            Calendar calendar = Utils.getNormalizedMidnightCalendar();
            Date mDateFrom = calendar.getTime();
            calendar.add(Calendar.DAY_OF_YEAR, 14);
            Date mDateTo = calendar.getTime();

            // The resulting list becomes the pager's data as it is, with no copy made.
            List<ScheduleEvent> events = DatabaseHelper.getScheduleQueryBuilder(2L, 18L, mDateFrom, mDateTo).list();

            mAfishaAdapter.setEvents(events);

            // If no address row exists for the id, the button keeps its layout look but still
            // receives the tag and the listener below.
            Address address = Core.getInstance().getDaoSession().getAddressDao().load(Core.getInstance().getAddressId());
            if (address != null) {
                // The stored color has no leading "#", so one is added before parsing.
                mAddressButton.setBackgroundColor(Color.parseColor("#" + address.getAddressColor()));
                mAddressButton.setTextColor(Color.WHITE);
                mAddressButton.setText(address.getTitle());
            }
            mAddressButton.setTag(R.id.inforino_action_name, "choose_addr");
            // The cast throws if the hosting activity does not implement View.OnClickListener.
            mAddressButton.setOnClickListener((View.OnClickListener) getActivity());

            List<RoundButton> buttons = getBaseActivity().getRoundButtons();
            // Bounded by both sizes: with two configured buttons only slots 0 and 1 are filled,
            // and slot 2 keeps its layout state; extra configured buttons are ignored.
            for (int i = 0; i < Math.min(mButtons.length, buttons.size()); i++) {
                mButtons[i].setBackgroundColor(buttons.get(i).getBackgroundColor());
                mButtons[i].setTextColor(buttons.get(i).getTextColor());
                mButtons[i].setText(buttons.get(i).getTitle());

                // With no icon URL the icon comes from a themed resource id; otherwise it is
                // loaded remotely, with placeholder_wide shown if loading fails.
                if (TextUtils.isEmpty(buttons.get(i).getIconUrl())) {
                    mButtons[i].setImageResource(StyleHelper.getThemedIcon(buttons.get(i).getIconId()));
                } else {
                    Picasso.with(getContext())
                            .load(buttons.get(i).getIconUrl())
                            .error(R.drawable.placeholder_wide)
                            .into(mButtons[i].getImageView());
                }

                // These tags are how the activity's click handler can tell which action a button
                // stands for.
                mButtons[i].setTag(R.id.inforino_action_title, buttons.get(i).getTitle());
                mButtons[i].setTag(R.id.inforino_action_name, buttons.get(i).getTarget());
                mButtons[i].setTag(R.id.inforino_action_argument, buttons.get(i).getArgument());

                mButtons[i].setOnClickListener((View.OnClickListener) getActivity());
            }

            // Returns to the first page after the event list has been replaced.
            mPager.setCurrentItem(0);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        updateInterface();
    }


    /**
     * A pager adapter over the schedule events, holding one page fragment per event in list order.
     */
    private class TheaterAfishaPagerAdapter extends FragmentStatePagerAdapter {

        private List<ScheduleEvent> mEvents;


        public TheaterAfishaPagerAdapter(FragmentManager fm) {
            super(fm);

            mEvents = new ArrayList<>();
        }


        @Override
        public Fragment getItem(int position) {
            return AfishaPage.newInstance(mEvents.get(position));
        }


        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes the pager rebuild all pages after setEvents, so
            // old pages never show events from the previous list.
            return POSITION_NONE;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return mEvents.get(position).getTitle();
        }


        @Override
        public int getCount() {
            return mEvents.size();
        }


        public void setEvents(List<ScheduleEvent> events) {
            // Takes the caller's list by reference and notifies the pager at once.
            mEvents = events;
            notifyDataSetChanged();
        }
    }

    /**
     * A public static class with only an id in its arguments, so the framework can recreate it and
     * it can reload its event from the database.
     */
    public static class AfishaPage extends Fragment {

        private ScheduleEvent mEvent;
        private ScheduleEventCatalog mCatalog;
        private ScheduleEventParams mParams;
        private ImageView mImage;


        public static Fragment newInstance(ScheduleEvent event) {
            final Bundle args = new Bundle();
            args.putLong("ARG_ID", event.getId());
            final AfishaPage page = new AfishaPage();
            page.setArguments(args);
            return page;
        }


        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            if (getArguments() != null) {
                // A missing id argument falls back to 0 for the lookup.
                mEvent = Core.getInstance().getDaoSession().getScheduleEventDao().load(getArguments().getLong("ARG_ID", 0));
                // Only the first params entry is used to find the catalog. When there are no
                // entries, both mParams and mCatalog stay null and the fallbacks below apply.
                if (mEvent.getParams().size() > 0) {
                    mParams = mEvent.getParams().get(0);
                    mCatalog = Core.getInstance().getDaoSession().getScheduleEventCatalogDao().load(mParams.getCatalogId());
                }
            }
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_afisha_page, container, false);

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event id is forwarded as the "service_afisha" action only when the page
                    // is hosted by a BaseActivity; otherwise the tap does nothing.
                    if (getActivity() instanceof BaseActivity) {
                        BaseActivity activity = (BaseActivity) getActivity();
                        activity.performAction("service_afisha", mEvent.getId().toString());
                    }
                }
            });

            mImage = (ImageView) rootView.findViewById(R.id.item_image);
            TextView mTitleView = (TextView) rootView.findViewById(R.id.item_title);
            mTitleView.setText(mEvent.getTitle().toUpperCase());
            TextView mSubtitleView = (TextView) rootView.findViewById(R.id.item_subtitle);
            if (mCatalog != null && !TextUtils.isEmpty(mCatalog.getGenre())) {
                mSubtitleView.setText(mCatalog.getGenre());
            } else {
                mSubtitleView.setText(R.string.empty_string);
            }
            TextView mAgeView = (TextView) rootView.findViewById(R.id.item_age);
            // The age label is taken first from the catalog, then from the event params, and is
            // hidden if neither has one.
            if (mCatalog != null && !TextUtils.isEmpty(mCatalog.getAgeRestriction())) {
                mAgeView.setText(mCatalog.getAgeRestriction());
            } else if (mParams != null && !TextUtils.isEmpty(mParams.getAge())) {
                mAgeView.setText(mParams.getAge());
            } else {
                mAgeView.setVisibility(View.GONE);
            }

            return rootView;
        }


        @Override
        public void onResume() {
            super.onResume();

            String url;
            // The first catalog image takes priority; otherwise the event's own title photo URL is
            // used.
            if (mCatalog != null && mCatalog.getImages().size() > 0) {
                url = mCatalog.getImages().get(0).getUrl();
            } else {
                url = ScheduleEventHelper.getTitlePhotoUrl(mEvent);
            }

            // A black background shows while the image loads and if loading fails, and an empty
            // URL shows the gallery placeholder instead.
            if (!TextUtils.isEmpty(url)) {
                Picasso.with(getContext())
                        .load(url)
                        .placeholder(R.drawable.black_background)
                        .error(R.drawable.black_background)
                        .into(mImage);
            } else {
                mImage.setImageResource(R.drawable.placeholder_gallery);
            }
        }
    }
}
