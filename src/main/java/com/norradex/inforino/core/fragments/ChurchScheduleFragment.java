/*
 * Shows a day-grouped list of schedule events for the category stored in the fragment arguments,
 * limited to a date range. onCreateView builds the adapter and date formats, sets the range from
 * today's midnight to 25 years ahead and calls updateSchedule, which runs the database query and
 * hands the result to the adapter. The filter button opens a chooser whose selection resets
 * mDateFrom and mDateTo and queries again. Tapping a row opens AttendEventDialog, and its
 * dismissal rebinds the rows through onDismiss. Day headers group correctly only when the query
 * returns events ordered by date, because each row is compared with the row before it.
 */
package com.norradex.inforino.core.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.database.DatabaseHelper;
import com.norradex.inforino.core.database.ScheduleEvent;
import com.norradex.inforino.core.database.ScheduleEventParams;
import com.norradex.inforino.core.dialogs.AttendEventDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import trikita.log.Log;

public class ChurchScheduleFragment extends BaseFragment implements View.OnClickListener, DialogInterface.OnDismissListener {
    private static final String TAG = "ChurchScheduleFragment";

    private static final String ARG_SCHEDULE_CATEGORY = "ARG_SCHEDULE_CATEGORY";

    private long mScheduleCategoryId;

    private ScheduleAdapter mAdapter;
    private SimpleDateFormat mDateFormat;
    private SimpleDateFormat mTimeFormat;

    private Date mDateFrom;
    private Date mDateTo;
    private Button mDateFilterButton;
    private AlertDialog mChooserDialog;
    private Dialog mAppointmentDialog;

    public static ChurchScheduleFragment newInstance() {
        // The category id is fixed here and travels through the arguments Bundle so onCreate can
        // read it back.
        Long scheduleCategory = 14L;
        ChurchScheduleFragment fragment = new ChurchScheduleFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_SCHEDULE_CATEGORY, scheduleCategory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the key is missing the id becomes 0; if there are no arguments at all the field
            // keeps its default of 0.
            mScheduleCategoryId = getArguments().getLong(ARG_SCHEDULE_CATEGORY, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_schedule_church, container, false);
        StyleHelper.setBodyBackground(rootView);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.simple_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new ScheduleAdapter(new ArrayList<ScheduleEvent>());
        recyclerView.setAdapter(mAdapter);

        // With an English locale the date pattern gives text such as "5 March, Sunday"; month and
        // weekday names follow the device locale.
        mDateFormat = new SimpleDateFormat("d MMMM, EEEE", Locale.getDefault());
        mTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        mDateFilterButton = (Button) rootView.findViewById(R.id.date_filter_button);
        mDateFilterButton.setTextColor(Core.getInstance().getApplicationStyle().getColor1());
        mDateFilterButton.setOnClickListener(this);

        // The initial range runs from today's midnight to the same instant 25 years later, the
        // same range the chooser's default case produces.
        Calendar calendar = Utils.getNormalizedMidnightCalendar();
        mDateFrom = calendar.getTime();
        calendar.add(Calendar.YEAR, 25);
        mDateTo = calendar.getTime();

        updateSchedule();

        return rootView;
    }

    private void updateSchedule() {
        // list() runs the query at once on the calling thread. The adapter refreshes only when the
        // returned list is a different instance from the one it holds.
        mAdapter.setObjects(DatabaseHelper.getScheduleQueryBuilder(mScheduleCategoryId, 18L, mDateFrom, mDateTo).list());
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, String.format("onClick(%s)", v.getResources().getResourceName(v.getId())));
        if (v.getId() == R.id.date_filter_button) {
            showChooserDialog();
        }
    }

    /**
     * The dismiss listener is this fragment, so onDismiss rebinds the visible rows once the dialog
     * closes.
     */
    private void showAppointmentDialog(Long id) {
        AttendEventDialog eventDialog = AttendEventDialog.newInstance(id);
        eventDialog.setOnDismissListener(this);
        eventDialog.show(getChildFragmentManager(), null);
    }

    private void showChooserDialog() {
        // The null check stops a second chooser from opening while one is showing. Both the item
        // click and the cancel listener reset the field, so the next tap builds a fresh dialog.
        if (mChooserDialog == null) {
            final String[] options = getResources().getStringArray(R.array.event_filter_strings);
            mChooserDialog = new AlertDialog.Builder(getActivity())
                    .setItems(options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDateFilterButton.setText(options[which]);
                            // Every option starts from today's midnight, and the calendar's final
                            // value becomes mDateTo. On 10 May, case 0 gives 10 May 00:00 to 11
                            // May 00:00, case 1 gives 11 May 00:00 to 12 May 00:00, case 2 ends on
                            // 17 May, and case 3 ends on 10 June.
                            Calendar calendar = Utils.getNormalizedMidnightCalendar();
                            mDateFrom = calendar.getTime();
                            switch (which) {
                                case 0:
                                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                                    break;
                                case 1:
                                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                                    mDateFrom = calendar.getTime();
                                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                                    break;
                                case 2:
                                    calendar.add(Calendar.DAY_OF_YEAR, 7);
                                    break;
                                case 3:
                                    calendar.add(Calendar.MONTH, 1);
                                    break;
                                // Any index above 3 falls back to the 25-year range, so extra
                                // entries in the string array behave like "everything ahead".
                                default:
                                    calendar.add(Calendar.YEAR, 25);
                                    break;
                            }
                            mDateTo = calendar.getTime();
                            updateSchedule();
                            mChooserDialog = null;
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mChooserDialog = null;
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only rebinds the rows; the list is not queried again.
        mAdapter.notifyDataSetChanged();
    }

    private class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder> {

        List<ScheduleEvent> mObjects;

        public ScheduleAdapter(List<ScheduleEvent> list) {
            mObjects = list;
        }

        public void setObjects(List<ScheduleEvent> list) {
            // Compares by identity, so passing the same list instance again does not trigger a
            // refresh.
            if (list != mObjects) {
                mObjects = list;
                notifyDataSetChanged();
            }
        }

        @Override
        public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ScheduleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_schedule_church, parent, false));
        }

        @Override
        public void onBindViewHolder(ScheduleViewHolder holder, int position) {
            final ScheduleEvent item = mObjects.get(position);
            // setTime replaces the normalized midnight value with the event's own date and time.
            Calendar current = Utils.getNormalizedMidnightCalendar();
            current.setTime(item.getDate());

            boolean shouldShowHeader = true;
            if (position > 0) {
                ScheduleEvent previousItem = mObjects.get(position - 1);
                Calendar previous = Utils.getNormalizedMidnightCalendar();
                previous.setTime(previousItem.getDate());
                // A header is shown when the year or the day of year differs from the previous
                // item; position 0 always gets one.
                shouldShowHeader = (current.get(Calendar.YEAR) != previous.get(Calendar.YEAR) || current.get(Calendar.DAY_OF_YEAR) != previous.get(Calendar.DAY_OF_YEAR));
            }
            if (!shouldShowHeader) {
                // Rows are recycled, so both branches set visibility explicitly to avoid
                // inheriting a header state from an earlier bind.
                holder.header.setVisibility(View.GONE);
            } else {
                holder.header.setVisibility(View.VISIBLE);
                // This runs after the day comparison, so moving current back does not affect it.
                // The bracketed date is 13 days before the event date and Calendar.MONTH is
                // zero-based, hence the +1. For example, an event on 20 January prints "(07.01
                // ст.ст)".
                current.add(Calendar.DAY_OF_MONTH, -13);
                holder.date.setText(String.format("%s (%02d.%02d ст.ст)",
                        mDateFormat.format(item.getDate()),
                        current.get(Calendar.DAY_OF_MONTH),
                        current.get(Calendar.MONTH)+1));
                // The description comes from the first params entry, so every event that starts a
                // day must carry at least one params entry.
                ScheduleEventParams params = item.getParams().get(0);
                if (TextUtils.isEmpty(params.getInfo())) {
                    holder.description.setVisibility(View.GONE);
                } else {
                    holder.description.setVisibility(View.VISIBLE);
                    holder.description.setText(params.getInfo());
                }
            }

            holder.startView.setText(item.getTime());
            holder.titleView.setText(item.getTitle());

            // The listener is replaced on every bind, so it always captures the item currently
            // shown in this holder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAppointmentDialog(item.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mObjects.size();
        }

        public class ScheduleViewHolder extends RecyclerView.ViewHolder {
            View header;
            TextView date;
            TextView description;
            TextView startView;
            TextView titleView;

            public ScheduleViewHolder(View itemView) {
                super(itemView);
                header = itemView.findViewById(R.id.church_schedule_header);
                date = (TextView) itemView.findViewById(R.id.church_schedule_date);
                description = (TextView) itemView.findViewById(R.id.church_schedule_day_description);
                startView = (TextView) itemView.findViewById(R.id.schedule_start_time);
                titleView = (TextView) itemView.findViewById(R.id.list_item_title);
            }
        }
    }
}
