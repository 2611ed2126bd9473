/*
 * Shows an events schedule for one subgroup or teacher as a week strip above a three-page day
 * pager, both centred on the shared selected day mCurrentDay. Creating the fragment empties the
 * cached event tables. Each resume fetches the events over Retrofit and stores them through
 * DatabaseHelper, then rebuilds the day pages. The week buttons, day swipes and calendar taps all
 * end in mListener, which moves mCurrentDay, updates the month label and regenerates the pages.
 * onResume also drives the activity's favourite button, which saves this schedule's type and key
 * to preferences, and onPause hides that button again.
 */
package com.norradex.inforino.core.fragments;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Scroller;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.ScheduleType;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.v2.SuruzEvents;
import com.norradex.inforino.core.database.DatabaseHelper;
import com.norradex.inforino.core.database.SuruzEventDao;
import com.norradex.inforino.core.database.SuruzEventGroupDao;
import com.norradex.inforino.core.database.SuruzEventSubgroupDao;
import com.norradex.inforino.core.database.SuruzEventTeacherDao;
import com.norradex.inforino.core.ui.FixedSpeedScroller;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuruzScheduleEventsFragment extends BaseFragment {

    /**
     * Bundle keys for the schedule type, stored as the enum's name, and the numeric id of the
     * subgroup or teacher.
     */
    private static final String ARG_SURUZ_SCHEDULE_KEY = "ARG_SURUZ_SCHEDULE_KEY";
    private static final String ARG_SURUZ_SCHEDULE_TYPE = "ARG_SURUZ_SCHEDULE_TYPE";

    /**
     * Day the pager is centred on; the adapter builds its three pages relative to it, and the
     * buttons and pager listener move it.
     */
    private CalendarDay mCurrentDay;

    private SimpleDateFormat mMonthFormat;

    private TextView mMonthView;
    private AppCompatButton mPrevBtn;
    private AppCompatButton mNextBtn;
    private MaterialCalendarView mWeekView;
    private ViewPager mDayViewPager;
    private ImageButton mFavButton;

    private OnDateSelectedListener mListener;
    private SuruzDayScheduleAdapter mAdapter;
    private KProgressHUD mProgressHud;

    private ScheduleType mScheduleType;
    private String mScheduleKey;

    /**
     * Passes a null key, so onCreate reads an empty key and onResume skips the title, favourite
     * button and event fetch; only the calendar is shown.
     */
    public static SuruzScheduleEventsFragment newInstance(@NonNull ScheduleType scheduleType) {
        return newInstance(scheduleType, null);
    }

    public static SuruzScheduleEventsFragment newInstance(@NonNull ScheduleType scheduleType, String scheduleKey) {
        Bundle args = new Bundle();
        args.putString(ARG_SURUZ_SCHEDULE_TYPE, scheduleType.toString());
        args.putString(ARG_SURUZ_SCHEDULE_KEY, scheduleKey);

        SuruzScheduleEventsFragment fragment = new SuruzScheduleEventsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public SuruzScheduleEventsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With arguments missing a type, "Subgroup" is used; the key defaults to an empty
            // string, for which onResume loads nothing.
            mScheduleType = ScheduleType.valueOf(getArguments().getString(ARG_SURUZ_SCHEDULE_TYPE, "Subgroup"));
            mScheduleKey = getArguments().getString(ARG_SURUZ_SCHEDULE_KEY, "");
        }

        // clean database
        DaoSession daoSession = Core.getInstance().getDaoSession();
        SuruzEventDao eventDao = daoSession.getSuruzEventDao();
        eventDao.deleteAll();

        SuruzEventGroupDao eventGroupDao = daoSession.getSuruzEventGroupDao();
        eventGroupDao.deleteAll();

        SuruzEventTeacherDao eventTeacherDao = daoSession.getSuruzEventTeacherDao();
        eventTeacherDao.deleteAll();

        SuruzEventSubgroupDao eventSubgroupDao = daoSession.getSuruzEventSubgroupDao();
        eventSubgroupDao.deleteAll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_suruz_schedule_events, container, false);
        StyleHelper.setBodyBackground(rootView);

        int colorPrimary = Core.getInstance().getApplicationStyle().getColor1();

        // Formats the month label from the selected day, a full month name and four-digit year in
        // the device locale.
        mMonthFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        mCurrentDay = CalendarDay.today();

        mMonthView = (TextView) rootView.findViewById(R.id.suruz_month);
        mMonthView.setTextColor(colorPrimary);

        mPrevBtn = (AppCompatButton) rootView.findViewById(R.id.suruz_prev_week);
        mPrevBtn.setTextColor(colorPrimary);
        // MULTIPLY blends each compound drawable with the primary colour so the arrow icons match
        // the tinted text; the null check skips the sides that carry no drawable.
        Drawable[] drawables = mPrevBtn.getCompoundDrawables();
        for(Drawable drawable : drawables){
            if (drawable != null)
                drawable.setColorFilter(colorPrimary, PorterDuff.Mode.MULTIPLY);
        }

        mPrevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A week button moves the selected day by seven days, pages the week strip the
                // same way, and then calls mListener so the month label and day pages follow the
                // new day.
                Calendar day = mCurrentDay.getCalendar();
                day.add(Calendar.DAY_OF_YEAR, -7);
                mCurrentDay = CalendarDay.from(day);
                mWeekView.goToPrevious();
                mWeekView.setSelectedDate(mCurrentDay);
                mListener.onDateSelected(mWeekView, mCurrentDay, true);
            }
        });

        mNextBtn = (AppCompatButton) rootView.findViewById(R.id.suruz_next_week);
        mNextBtn.setTextColor(colorPrimary);
        drawables = mNextBtn.getCompoundDrawables();
        for(Drawable drawable : drawables){
            if (drawable != null)
                drawable.setColorFilter(colorPrimary, PorterDuff.Mode.MULTIPLY);
        }

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar day = mCurrentDay.getCalendar();
                day.add(Calendar.DAY_OF_YEAR, 7);
                mCurrentDay = CalendarDay.from(day);
                mWeekView.goToNext();
                mWeekView.setSelectedDate(mCurrentDay);
                mListener.onDateSelected(mWeekView, mCurrentDay, true);
            }
        });

        mAdapter = new SuruzDayScheduleAdapter(getChildFragmentManager());
        mDayViewPager = (ViewPager) rootView.findViewById(R.id.suruz_day_pager);
        mDayViewPager.setAdapter(mAdapter);
        mDayViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Last selected pager position, kept so the idle callback knows which neighbour the
            // user settled on.
            private int nextPage;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                nextPage = position;

                // Page 0 is the day before mCurrentDay and page 2 the day after, so the offset is
                // position minus one. For example, with mCurrentDay a Sunday and position 2, the
                // result is Monday; that step crosses into the next week, so the strip pages
                // forward before highlighting it.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(mCurrentDay.getDate());

                int prevDOW = calendar.get(Calendar.DAY_OF_WEEK);
                calendar.add(Calendar.DAY_OF_YEAR, nextPage - 1);
                int nextDOW = calendar.get(Calendar.DAY_OF_WEEK);
                if(prevDOW == Calendar.SUNDAY && nextDOW == Calendar.MONDAY) {
                    mWeekView.goToNext();
                } else if(prevDOW == Calendar.MONDAY && nextDOW == Calendar.SUNDAY) {
                    mWeekView.goToPrevious();
                }

                mWeekView.setSelectedDate(CalendarDay.from(calendar));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The selection is committed only after the swipe settles. mListener then
                // recentres the adapter on the new day and returns the pager to page 1, so the
                // user can keep swiping in either direction.
                if(state == ViewPager.SCROLL_STATE_IDLE) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(mCurrentDay.getDate());
                    calendar.add(Calendar.DAY_OF_YEAR, nextPage - 1);
                    mListener.onDateSelected(mWeekView, CalendarDay.from(calendar), true);
                }
            }
        });

        // mWeekView is assigned after the pager listener is attached, but that listener reads the
        // field only in callbacks, which come after this method has run.
        mWeekView = (MaterialCalendarView) rootView.findViewById(R.id.suruz_week);
        // Reflection replaces the scroller of the calendar's internal ViewPager with
        // FixedSpeedScroller, changing how fast the week strip animates between weeks. If either
        // field is not found or cannot be set, the stack trace is printed and the default scroller
        // stays.
        try {
            Field pagerField = MaterialCalendarView.class.getDeclaredField("pager");
            pagerField.setAccessible(true);
            ViewPager pager = (ViewPager) pagerField.get(mWeekView);

            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Scroller newScroller = new FixedSpeedScroller(getContext());
            scrollerField.set(pager, newScroller);
        } catch(NoSuchFieldException nsfExc) {
            nsfExc.printStackTrace();
        } catch (IllegalAccessException iaExc) {
            iaExc.printStackTrace();
        }

        mWeekView.setArrowColor(colorPrimary);
        mWeekView.setSelectionColor(colorPrimary);
        mWeekView.setTopbarVisible(false);
        // Swiping the week strip is disabled, so weeks change only through the buttons or by
        // swiping the day pager across a week boundary.
        mWeekView.setPagingEnabled(false);

        // Common path for all date changes. It stores the day, highlights it, relabels the month
        // and regenerates the three day pages.
        mListener = new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                mCurrentDay = date;
                mWeekView.setSelectedDate(mCurrentDay);
                mMonthView.setText(mMonthFormat.format(mCurrentDay.getDate()));
                mAdapter.notifyDataSetChanged();
            }
        };
        mWeekView.setOnDateChangedListener(mListener);
        // Runs the listener once for today, so the month label is set and the adapter holds its
        // three pages before the view is shown.
        mListener.onDateSelected(mWeekView, mCurrentDay, true);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The favourite button belongs to the activity and is shared with other screens, so it is
        // hidden and its click handler removed when this fragment leaves the foreground.
        mFavButton = getBaseActivity().getFavoriteButton();
        mFavButton.setVisibility(View.GONE);
        mFavButton.setOnClickListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty or null key means there is no schedule to show.
        if (TextUtils.isEmpty(mScheduleKey)) {
            return;
        }

        DaoSession daoSession =  Core.getInstance().getDaoSession();
        String title = "";
        // Only Subgroup and Teacher look up a title; any other type leaves the title empty.
        // Long.parseLong requires the key to be a decimal number and throws NumberFormatException
        // otherwise.
        switch(mScheduleType) {
            case Subgroup:
                title = daoSession.getSuruzSubGroupDao().load(Long.parseLong(mScheduleKey)).getTitle();
                break;
            case Teacher:
                title = daoSession.getSuruzTeacherDao().load(Long.parseLong(mScheduleKey)).getTitle();
                break;
        }
        getBaseActivity().setTitle(title);

        mFavButton = getBaseActivity().getFavoriteButton();
        mFavButton.setVisibility(View.VISIBLE);

        // The filled star shows that this type and key match the stored favourite; in that case no
        // click handler is attached.
        if(mScheduleType.toString().equals(PreferencesHelper.getApplicationPreferences().getString("SURUZ_FAV_SCHEDULE_TYPE", "")) && mScheduleKey.equals(PreferencesHelper.getApplicationPreferences().getString("SURUZ_FAV_SCHEDULE_KEY", ""))) {
            mFavButton.setImageResource(R.drawable.ic_star_black_24dp);
        } else {
            mFavButton.setImageResource(R.drawable.ic_star_border_black_24dp);
            mFavButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler removes itself, so the favourite is written once per
                    // resume. A later resume finds the stored match and shows the filled star.
                    mFavButton.setImageResource(R.drawable.ic_star_black_24dp);
                    mFavButton.setOnClickListener(null);

                    SharedPreferences.Editor editor = PreferencesHelper.getApplicationPreferences().edit();
                    editor.putString("SURUZ_FAV_SCHEDULE_TYPE", mScheduleType.toString());
                    editor.putString("SURUZ_FAV_SCHEDULE_KEY", mScheduleKey);
                    editor.apply();

                    new MaterialDialog.Builder(getActivity())
                            .title("Расписание сохранено")
                            .content("Расписание сохранено в раздел мое расписание")
                            .positiveText(R.string.ok)
                            .show();
                }
            });
        }

        // A Teacher schedule uses the teacher endpoint; every other type uses the subgroup
        // endpoint.
        Long argument = Long.parseLong(mScheduleKey);
        Call<ApiResponse> call;

        if(mScheduleType == ScheduleType.Teacher) {
            call = getBaseActivity().getApiService().getSuruzEventsByTeacher(Core.getInstance().getInforinoAppsId(), 1, argument);
        } else {
            call = getBaseActivity().getApiService().getSuruzEventsBySubgroup(Core.getInstance().getInforinoAppsId(), 1, argument);
        }

        // The progress HUD blocks the screen until the callback dismisses it on success, an empty
        // body or a failure.
        mProgressHud = KProgressHUD.create(getActivity()).show();

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A response without a body is not parsed; the request URL is logged to
                // Crashlytics, and the pages keep whatever the tables hold.
                if(response.body() == null) {
                    mProgressHud.dismiss();
                    Crashlytics.log(Log.ERROR, "Api", call.request().url().toString());
                    return;
                }
                SuruzEvents suruz = response.body().getPayload(SuruzEvents.class);
                // The payload is stored first and the adapter rebuilt afterwards, so the recreated
                // day pages are built after the new events are in the database.
                DatabaseHelper.updateSuruzEvents(suruz);
                mAdapter.notifyDataSetChanged();

                mProgressHud.dismiss();
                // The flag is written before the dialog is shown, so the favourite hint appears at
                // most once per installation; it is skipped if the fragment has already lost its
                // activity.
                if(getActivity() != null && !PreferencesHelper.getApplicationPreferences().getBoolean("SURUZ_FAV_SCHEDULE_HINT", false)) {
                    PreferencesHelper.getApplicationPreferences().edit().putBoolean("SURUZ_FAV_SCHEDULE_HINT", true).apply();
                    new MaterialDialog.Builder(getActivity())
                            .title("Установка расписания")
                            .content("Нажмите звездочку, чтобы привязать кнопку мое расписание к выбранной группе")
                            .positiveText(R.string.ok)
                            .show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                mProgressHud.dismiss();
                Crashlytics.log(Log.ERROR, "Api", call.request().url().toString());
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Holds exactly three day pages: the day before, the day of, and the day after mCurrentDay.
     */
    private class SuruzDayScheduleAdapter extends FragmentStatePagerAdapter {

        private List<SuruzScheduleDayEventsFragment> mDayFragments;

        public SuruzDayScheduleAdapter(FragmentManager fm) {
            super(fm);
            mDayFragments = new ArrayList<>();
        }

        @Override
        public void notifyDataSetChanged() {

            // The list is rebuilt with new fragments on each call. For example, with mCurrentDay
            // on the 10th, positions 0, 1 and 2 hold the 9th, 10th and 11th.
            mDayFragments.clear();
            for(int i = -1; i <= 1; i++) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(mCurrentDay.getDate());
                calendar.add(Calendar.DAY_OF_YEAR, i);
                mDayFragments.add(SuruzScheduleDayEventsFragment.newInstance(mScheduleType, calendar.getTime()));
            }
            
            super.notifyDataSetChanged();
            // Recentring without animation keeps the selected day on the middle page, so one swipe
            // is always possible in each direction.
            mDayViewPager.setCurrentItem(1,false);
        }

        @Override
        public Fragment getItem(int position) {
            return mDayFragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as changed makes the pager discard its current pages and ask
            // getItem for the newly built fragments, rather than reusing fragments for dates that
            // no longer apply.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mDayFragments.size();
        }
    }
}
