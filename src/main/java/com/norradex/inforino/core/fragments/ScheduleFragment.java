/*
 * Shows a week of day buttons and a list of schedule events for one category, filtered by the
 * selected day and the selected event type. onCreateView loads the category, picks the first type
 * in sort order that has events today (or the last type tried if none has any), and builds one
 * radio button per weekday tagged with that day's midnight date. Choosing a day, picking a type in
 * the chooser dialog, or resuming with calendar permission reruns the same database query and
 * replaces the adapter's list. Tapping an event opens an attendance dialog, and its dismissal
 * redraws the rows so the enrolled, reminder and calendar badges refresh.
 */
package com.norradex.inforino.core.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.PermissionRequestCallback;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.database.DatabaseHelper;
import com.norradex.inforino.core.database.ScheduleEvent;
import com.norradex.inforino.core.database.ScheduleEventPlaces;
import com.norradex.inforino.core.database.ScheduleEventType;
import com.norradex.inforino.core.database.ScheduleEventTypeDao;
import com.norradex.inforino.core.dialogs.AttendEventDialog;
import com.norradex.inforino.core.ui.InforinoFilledRadioButton;
import com.norradex.inforino.core.ui.InforinoTintedTextView;
import com.norradex.inforino.core.ui.InforinoTintedToggleButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import trikita.log.Log;

/**
 * Events schedule fragment. Displays schedule for specified category, with Type and Date selectors
 */
public class ScheduleFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, DialogInterface.OnDismissListener {
    private static final String TAG = "ScheduleFragment";
    /**
     * Bundle key for the category id; when the arguments are absent the id stays 0.
     */
    private static final String ARG_SCHEDULE_CATEGORY = "ARG_SCHEDULE_CATEGORY";

    private ScheduleAdapter mAdapter;

    private RadioGroup mDaysSelect;
    /**
     * Day buttons keyed by their view id, which is the Calendar DAY_OF_WEEK value, so the keys run
     * from 1 to 7.
     */
    private SparseArray<InforinoFilledRadioButton> mDayButtons;
    /**
     * Midnight date of the selected day; starts as today and is then taken from the tag of
     * whichever day button gets checked.
     */
    private Date mSelectedDate;
    private List<ScheduleEventType> mScheduleTypes;
    /**
     * Type used to filter the list; stays null when the category isn't found or no types exist,
     * and updateSchedule then does nothing.
     */
    private ScheduleEventType mCurrentScheduleType;
    private ScheduleEventPlaces mScheduleCategory;
    private long mScheduleCategoryId;
    private Button mScheduleTypeFilter;
    /**
     * Non-null only while the chooser is showing, which stops a second tap from opening another
     * one.
     */
    private AlertDialog mChooserDialog;
    private Dialog mAppointmentDialog;
    private InforinoTintedToggleButton addToCalendarButton;
    private InforinoTintedToggleButton remindButton;

    public ScheduleFragment() {
    }

    /**
     * Factory method to create schedule fragment
     *
     * @param scheduleCategory id of schedule category to show
     * @return new instance of Schedule fragment
     */
    public static ScheduleFragment newInstance(Long scheduleCategory) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        // The Long parameter is unboxed here, so a null argument throws.
        args.putLong(ARG_SCHEDULE_CATEGORY, scheduleCategory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mScheduleCategoryId = getArguments().getLong(ARG_SCHEDULE_CATEGORY, 0L);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_schedule, container, false);
        TextView currentAddressView = (TextView) rootView.findViewById(R.id.current_address);
        if (Core.getInstance().getApplicationStyle().isSeparateAddressMode()) {
            // Shows the title of the address stored under the current address id.
            currentAddressView.setText(Core.getInstance().getDaoSession().getAddressDao().load(Core.getInstance().getAddressId()).getTitle());
            currentAddressView.setVisibility(View.VISIBLE);
        } else {
            currentAddressView.setVisibility(View.GONE);
        }
        StyleHelper.setBodyBackground(rootView);

        // Starts empty; updateSchedule fills it when a day or type is chosen or the fragment
        // resumes.
        mAdapter = new ScheduleAdapter(new ArrayList<ScheduleEvent>());
        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.simple_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);

        mDaysSelect = (RadioGroup) rootView.findViewById(R.id.schedule_days_group);
        mDaysSelect.setOnCheckedChangeListener(this);
        mDayButtons = new SparseArray<>();

        // today and cl come from separate calls so cl can be moved through the week while today
        // stays fixed for the equality check that marks the current day.
        Calendar today = Utils.getNormalizedMidnightCalendar();
        mSelectedDate = today.getTime();

        Calendar cl = Utils.getNormalizedMidnightCalendar();

        DaoSession daoSession = Core.getInstance().getDaoSession();
        mScheduleCategory = daoSession.getScheduleEventPlacesDao().load(mScheduleCategoryId);
        if (mScheduleCategory != null) {
            // The query has no condition, so it lists every stored type, ordered by SortOrder.
            mScheduleTypes = daoSession.getScheduleEventTypeDao()
                    .queryBuilder()
                    .orderAsc(ScheduleEventTypeDao.Properties.SortOrder)
                    .list();

            for (ScheduleEventType scheduleType: mScheduleTypes) {
                mCurrentScheduleType = scheduleType;
                // Stops at the first type with events for this category today; if none has any,
                // the field keeps the last type tried.
                if (DatabaseHelper.getScheduleQueryBuilder(mScheduleCategory.getId(), mCurrentScheduleType.getId(), mSelectedDate).list().size() > 0) {
                    break;
                }
            }
        }

        mScheduleTypeFilter = (Button) rootView.findViewById(R.id.schedule_type_filter_button);
        mScheduleTypeFilter.setTextColor(Core.getInstance().getApplicationStyle().getColor1());
        mScheduleTypeFilter.setOnClickListener(this);

        // Stepping back to the first day of the week keeps cl inside the same week as today.
        cl.add(Calendar.DAY_OF_MONTH, -((cl.get(Calendar.DAY_OF_WEEK) - cl.getFirstDayOfWeek() + 7) % 7));

        // Seven buttons share the display width, each less two line dimensions; the value is used
        // as the height while the width comes from the weight, so the buttons come out roughly
        // square.
        int buttonWidth = StyleHelper.getDisplayWidth() / 7 - StyleHelper.getDimension(R.dimen.line) * 2;
        // Walks forward from the week's first day until it wraps back to it, adding exactly seven
        // buttons; with Monday first, for example, the ids go 2, 3, 4, 5, 6, 7, 1.
        do {
            InforinoFilledRadioButton btn = new InforinoFilledRadioButton(getActivity());
            // The weekday number doubles as the view id, which onCheckedChanged uses to find the
            // button in mDayButtons.
            btn.setId(cl.get(Calendar.DAY_OF_WEEK));
            btn.setLayoutParams(new RadioGroup.LayoutParams(0, buttonWidth, 1));
            btn.setText(cl.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, StyleHelper.getDimension(R.dimen.header_text_size));
            btn.setAllCaps(true);
            // The tag holds that day's midnight Date, which becomes mSelectedDate when the button
            // is checked.
            btn.setTag(cl.getTime());

            mDayButtons.put(btn.getId(), btn);
            mDaysSelect.addView(btn);
            // Checking the button fires onCheckedChanged and so updateSchedule right away, which
            // is why the filter button and the current type are set up before this loop.
            if (cl.equals(today)) {
                mDaysSelect.check(btn.getId());
            }
            if (cl.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                // Sunday's label is drawn in red.
                btn.setDefaultTextColor(Color.RED);
            }

            // Adding to DAY_OF_WEEK moves to the next calendar day, rolling over month and year as
            // needed.
            cl.add(Calendar.DAY_OF_WEEK, 1);
        } while (cl.get(Calendar.DAY_OF_WEEK) != cl.getFirstDayOfWeek());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is loaded only while calendar read permission is held, since row binding looks
        // up calendar events and reminders; otherwise permission is requested and the list is not
        // loaded here.
        if (ContextCompat.checkSelfPermission(Core.getInstance(), android.Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            updateSchedule();
        } else {
            getBaseActivity().requestCalendarPermission(new PermissionRequestCallback() {
                @Override
                public void onPermissionGranted(@NonNull Permission permission) {}

                @Override
                public void onPermissionDenied(@NonNull Permission permission) {}
            });
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Log.d(TAG, group.toString());

        // Only the day group is handled; the checked id is a weekday number that keys mDayButtons.
        if (group == mDaysSelect) {
            InforinoFilledRadioButton btn = mDayButtons.get(checkedId);
            mSelectedDate = (Date) btn.getTag();

            updateSchedule();
        }
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, String.format("onClick(%s)", v.getResources().getResourceName(v.getId())));
        if (v.getId() == R.id.schedule_type_filter_button) {
            showChooserDialog();
        }
    }

    /**
     * The id passed is the event id; this fragment listens for dismissal so the rows redraw after
     * the dialog changes enrollment or reminders.
     */
    private void showEnrollEventDialog(Long enrolledTempId) {
        AttendEventDialog enrollEventDialog = AttendEventDialog.newInstance(enrolledTempId);
        enrollEventDialog.setOnDismissListener(this);
        enrollEventDialog.show(getChildFragmentManager(), null);
    }

    private void showChooserDialog() {
        // Does nothing while a chooser is already open or when no types were loaded.
        if (mChooserDialog == null && mScheduleTypes != null && mScheduleTypes.size() != 0) {
            String[] displayTypes = new String[mScheduleTypes.size()];

            for(int i = 0; i < displayTypes.length; i++) {
                displayTypes[i] = mScheduleTypes.get(i).getTitle();
            }

            mChooserDialog = new AlertDialog.Builder(getActivity())
                    .setItems(displayTypes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the tapped row index, and it matches mScheduleTypes because
                            // the titles were copied in the same order.
                            mCurrentScheduleType = mScheduleTypes.get(which);
                            updateSchedule();
                            // Clearing the field lets the next tap build a fresh chooser.
                            mChooserDialog = null;
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling clears the field too, so the button works again
                            // afterwards.
                            mChooserDialog = null;
                        }
                    })
                    .show();

        }
    }

    /**
     * (Re)fills adapter with new schedule elements
     */
    private void updateSchedule() {
        // A chosen type also implies the category was found, since types are only loaded in that
        // case.
        if (mCurrentScheduleType != null) {
            mScheduleTypeFilter.setText(mCurrentScheduleType.getTitle());
            // Each call runs the query again and hands the adapter a new list, so the rows redraw.
            mAdapter.setObjects(DatabaseHelper.getScheduleQueryBuilder(mScheduleCategory.getId(), mCurrentScheduleType.getId(), mSelectedDate).list());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Redraws rows without querying again, so the enrolled, reminder and calendar badges pick
        // up what the dialog changed.
        mAdapter.notifyDataSetChanged();
    }

    private class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder>{

        SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        List<ScheduleEvent> mItems;

        public ScheduleAdapter(List<ScheduleEvent> objects) {
            mItems = objects;
        }

        /**
         * Replaces the list only when it is a different object; passing the same list back does
         * not trigger a redraw.
         */
        public void setObjects(List<ScheduleEvent> objects) {
            if (objects != mItems) {
                mItems = objects;
                notifyDataSetChanged();
            }
        }

        @Override
        public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ScheduleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_schedule, parent, false));
        }

        @Override
        public void onBindViewHolder(final ScheduleViewHolder holder, final int position) {
            final ScheduleEvent event = mItems.get(position);

            holder.startView.setText(event.getTime());

            // Element 1 is split as minutes into hours and minutes: 90 gives 1 hour and 30 minutes
            // in the format string.
            Long[] reminderData = Utils.getEventReminder(event);
            // A reminder takes precedence over the calendar badge, so at most one of the two is
            // shown.
            if (reminderData != null) {
                Long reminderHours = reminderData[1] / 60;
                Long reminderMinutes = reminderData[1] % 60;

                holder.reminderView.setText(getResources().getString(R.string.remind_before_format, reminderHours, reminderMinutes));
                holder.reminderView.setVisibility(View.VISIBLE);
                holder.calendarView.setVisibility(View.GONE);
            } else if (Utils.getCalendarEvent(event) != null) {
                holder.reminderView.setVisibility(View.GONE);
                holder.calendarView.setVisibility(View.VISIBLE);
            } else {
                holder.reminderView.setVisibility(View.GONE);
                holder.calendarView.setVisibility(View.GONE);
            }

            holder.titleView.setText(event.getTitle());
            holder.trainerView.setText(event.getTeacher());
            holder.trainerView.setTextColor(Core.getInstance().getApplicationStyle().getColor1());
            holder.placeView.setText(getString(R.string.hall_format, event.getHall()));

            // An event counts as enrolled when the enrolled table has a row keyed by the event id.
            if (Core.getInstance().getDaoSession().getEnrolledTempDao().load(event.getId()) != null) {
                holder.enrolledView.setVisibility(View.VISIBLE);
            } else {
                holder.enrolledView.setVisibility(View.GONE);
            }

            // The listener captures this binding's event, and each rebind sets a new one, so a
            // recycled row opens the event it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, String.format("onListItemClick(%s)", position));
                    showEnrollEventDialog(event.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Holds the row's views, looked up once per inflated row and reused on every bind.
         */
        public class ScheduleViewHolder extends RecyclerView.ViewHolder {
            TextView startView;
            InforinoTintedTextView reminderView;
            InforinoTintedTextView calendarView;
            TextView titleView;
            TextView trainerView;
            TextView placeView;
            InforinoTintedTextView trialView;
            InforinoTintedTextView payedView;
            InforinoTintedTextView enrolledView;

            public ScheduleViewHolder(View itemView) {
                super(itemView);
                startView = (TextView) itemView.findViewById(R.id.schedule_start_time);
                reminderView = (InforinoTintedTextView) itemView.findViewById(R.id.reminder_time);
                calendarView = (InforinoTintedTextView) itemView.findViewById(R.id.in_calendar);

                titleView = (TextView) itemView.findViewById(R.id.list_item_title);
                trainerView = (TextView) itemView.findViewById(R.id.schedule_trainer);
                placeView = (TextView) itemView.findViewById(R.id.schedule_hall);
                trialView = (InforinoTintedTextView) itemView.findViewById(R.id.event_trial);
                payedView = (InforinoTintedTextView) itemView.findViewById(R.id.event_payed);
                enrolledView = (InforinoTintedTextView) itemView.findViewById(R.id.event_enrolled);
            }
        }
    }
}
