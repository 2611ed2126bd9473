/*
 * Shows one day of a class schedule, read from a greenDAO database, as a list with a detail dialog
 * for each event. newInstance packs the schedule type and date into arguments, and onCreate reads
 * them back. onCreateView builds the date formats, views and adapter, and onResume calls
 * reloadData each time the fragment comes back. reloadData works out the weekday and week parity
 * from mCurrentDate, queries the matching events and fills the adapter. Each view holder binds one
 * event, tints the row whose lesson window contains the current time, and sends clicks to
 * onItemClicked, which opens a dialog with the event's details.
 */
package com.norradex.inforino.core.fragments;

import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.danil.recyclerbindableadapter.library.RecyclerBindableAdapter;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.ScheduleType;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.SuruzEvent;
import com.norradex.inforino.core.database.SuruzEventDao;
import com.norradex.inforino.core.database.SuruzFaculty;
import com.norradex.inforino.core.database.SuruzGroup;
import com.norradex.inforino.core.database.SuruzTeacher;
import com.norradex.inforino.core.ui.SimpleDividerItemDecoration;
import com.norradex.inforino.core.ui.TitledTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.QueryBuilder;

public class SuruzScheduleDayEventsFragment extends Fragment {
    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them.
     */
    private static final String ARG_SCHEDULE_TYPE = "ARG_SCHEDULE_TYPE";
    private static final String ARG_DATE = "ARG_DATE";

    /**
     * Chooses what is shown: rows show the teacher only for Subgroup, and the dialog lists groups
     * instead of a subgroup and hides the teacher for Teacher.
     */
    private ScheduleType mScheduleType;

    private TextView mHeaderView;
    private View mNoRecordsView;
    private RecyclerView mRecyclerView;
    private SuruzEventAdapter mAdapter;
    /**
     * The day being shown; reloadData queries by it, and the view holders put its date in front of
     * lesson times to build full timestamps.
     */
    private Date mCurrentDate;

    /**
     * Created in onCreateView; mTodayFormat ends with a space, so its output followed by "10:15"
     * parses with mTimeFormat's "yyyy-MM-dd HH:mm" pattern.
     */
    private SimpleDateFormat mDateFormat;
    private SimpleDateFormat mTimeFormat;
    private SimpleDateFormat mTodayFormat;

    /**
     * The type is stored through toString and read back with valueOf, so this round trip works
     * only while toString returns the enum constant's name; the date travels as epoch
     * milliseconds.
     */
    public static SuruzScheduleDayEventsFragment newInstance(ScheduleType scheduleType, Date currentDate) {
        Bundle args = new Bundle();
        args.putString(ARG_SCHEDULE_TYPE, scheduleType.toString());
        args.putLong(ARG_DATE, currentDate.getTime());

        SuruzScheduleDayEventsFragment fragment = new SuruzScheduleDayEventsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public SuruzScheduleDayEventsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing type falls back to Subgroup and a missing date to 0 (the epoch); the
            // fields are set only when arguments exist.
            mScheduleType = ScheduleType.valueOf(getArguments().getString(ARG_SCHEDULE_TYPE, "Subgroup"));
            mCurrentDate = new Date();
            mCurrentDate.setTime(getArguments().getLong(ARG_DATE, 0));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_suruz_schedule_day_events, container, false);

        // Header format: full weekday name, day of month and month name in the device locale.
        mDateFormat = new SimpleDateFormat("EEEE d MMMM", Locale.getDefault());
        mTodayFormat = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault());
        mTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

        mHeaderView = (TextView)rootView.findViewById(R.id.suruz_header);
        mNoRecordsView = rootView.findViewById(R.id.suruz_recycler_no_records);
        mRecyclerView = (RecyclerView)rootView.findViewById(R.id.suruz_recycler);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity(),
                ContextCompat.getColor(getActivity(), R.color.light_gray),
                StyleHelper.getDimension(R.dimen.line_border),
                StyleHelper.getDimension(R.dimen.standard_padding)));
        mAdapter = new SuruzEventAdapter();
        // Stable ids come from the event's database id through SuruzEventAdapter.getItemId.
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The query runs on every resume, not only when the view is first created.
        reloadData();
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values (SUNDAY is 1, MONDAY 2 … SATURDAY 7) to the text stored in
     * the Weekday column; 1 and any other value fall to SUNDAY.
     */
    private String getWeekday(int dayOfWeek) {
        String weekday;
        switch (dayOfWeek) {
            case 2: weekday = "MONDAY"; break;
            case 3: weekday = "TUESDAY"; break;
            case 4: weekday = "WEDNESDAY"; break;
            case 5: weekday = "THURSDAY"; break;
            case 6: weekday = "FRIDAY"; break;
            case 7: weekday = "SATURDAY"; break;
            default: weekday = "SUNDAY";
        }
        return weekday;
    }

    private void reloadData() {
        mAdapter.clear();
        Calendar c = Calendar.getInstance();
        c.setTime(mCurrentDate);
        // The first day of the week is set before WEEK_OF_YEAR is read, so week numbering starts
        // on Monday.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        // An odd week number counts as an even week: week 5 gives 5 % 2 == 1, so weekEven is true,
        // the header reads "Четная" and the query asks for EVEN events.
        boolean weekEven = (c.get(Calendar.WEEK_OF_YEAR) % 2) == 1;
        mHeaderView.setText(String.format(Locale.getDefault(), "%s (%s)",
                mDateFormat.format(mCurrentDate),
                weekEven ? "Четная" : "Нечетная"));

        QueryBuilder<SuruzEvent> queryBuilder = Core.getInstance().getDaoSession().getSuruzEventDao().queryBuilder();
        // Filters combine with AND: same weekday, Recurrence matching the week's parity or EVERY,
        // and mCurrentDate inside StartDate to EndDate, with both ends inclusive.
        queryBuilder.where(SuruzEventDao.Properties.Weekday.eq(getWeekday(c.get(Calendar.DAY_OF_WEEK))));
        queryBuilder.whereOr(SuruzEventDao.Properties.Recurrence.eq(weekEven ? "EVEN" : "ODD"),
                SuruzEventDao.Properties.Recurrence.eq("EVERY"));
        queryBuilder.where(SuruzEventDao.Properties.StartDate.le(c.getTime()));
        queryBuilder.where(SuruzEventDao.Properties.EndDate.ge(c.getTime()));
        // Lesson is a string, so rows are ordered as text; this matches numeric order for
        // single-digit lessons.
        queryBuilder.orderAsc(SuruzEventDao.Properties.Lesson);
        mAdapter.addAll(queryBuilder.list());

        // The placeholder shows only when the query returned no rows; INVISIBLE still keeps its
        // layout space.
        mNoRecordsView.setVisibility((mAdapter.getItemCount() != 0) ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Fills the dialog layout with the clicked event's fields, shows it, then sizes it and wires
     * up its OK button.
     */
    private void onItemClicked(int position) {
        final SuruzEvent entry = mAdapter.getItem(position);

        LayoutInflater layoutInflater = getLayoutInflater(null);
        final View view = layoutInflater.inflate(R.layout.dialog_suruz_event, null);

        TitledTextView suruzEventPopupFaculty = (TitledTextView)view.findViewById(R.id.suruz_event_popup_faculty);
        TitledTextView suruzEventPopupGroup = (TitledTextView)view.findViewById(R.id.suruz_event_popup_group);
        // A Subgroup schedule shows the event's subgroup; any other type lists every group, one
        // "course / group" line each, under a combined title.
        if(mScheduleType == ScheduleType.Subgroup) {
            suruzEventPopupFaculty.setText(entry.getFaculty().getTitle());
            suruzEventPopupGroup.setText(entry.getSubgroup().getTitle());
        }
        else {
            suruzEventPopupFaculty.setText(entry.getFaculty().getTitle());

            suruzEventPopupGroup.setTitle(String.format(Locale.getDefault(), "%s / %s", "Курс", "Группа"));
            StringBuilder groups = new StringBuilder();
            for(SuruzGroup group : entry.getGroups()) {
                // The newline goes in only when something is already there, so lines are separated
                // but none trails.
                if(!TextUtils.isEmpty(groups)) groups.append("\n");
                groups.append(group.getCourse().getTitle()).append(" / ").append(group.getTitle());
            }
            suruzEventPopupGroup.setText(groups);
        }

        TitledTextView suruzEventPopupType = (TitledTextView)view.findViewById(R.id.suruz_event_popup_type);
        suruzEventPopupType.setText(entry.getStudyType().getTitle());

        TitledTextView suruzEventPopupSubject = (TitledTextView)view.findViewById(R.id.suruz_event_popup_subject);
        suruzEventPopupSubject.setText(entry.getTitle());

        TitledTextView suruzEventPopupTeacher = (TitledTextView)view.findViewById(R.id.suruz_event_popup_teacher);
        // In a Teacher schedule the teacher field is hidden; otherwise only the first teacher is
        // shown, and the field is hidden when the list is empty.
        if(mScheduleType == ScheduleType.Teacher) {
            suruzEventPopupTeacher.setVisibility(View.GONE);
        }
        else {
            if(entry.getTeachers().size() > 0) suruzEventPopupTeacher.setText(entry.getTeachers().get(0).getName());
            else suruzEventPopupTeacher.setVisibility(View.GONE);
        }

        TitledTextView suruzEventPopupRoom = (TitledTextView)view.findViewById(R.id.suruz_event_popup_room);
        suruzEventPopupRoom.setText(entry.getRoom());
        // Room and comment are hidden when their text ends up empty.
        suruzEventPopupRoom.setVisibility((TextUtils.isEmpty(suruzEventPopupRoom.getText()) ? View.GONE : View.VISIBLE));

        TitledTextView suruzEventPopupComment = (TitledTextView)view.findViewById(R.id.suruz_event_popup_comment);
        suruzEventPopupComment.setText(entry.getComment());
        suruzEventPopupComment.setVisibility((TextUtils.isEmpty(suruzEventPopupComment.getText()) ? View.GONE : View.VISIBLE));

        // The dialog is shown before it is sized, so its custom view already has layout params to
        // change.
        final MaterialDialog eventDialog = new MaterialDialog.Builder(getActivity())
                .customView(view, false)
                .show();

        ViewGroup.LayoutParams params = eventDialog.getCustomView().getLayoutParams();
        Point size = StyleHelper.getDisplaySize();
        // Rounded up to 90% of the display width and 60% of its height; for 1080×1920 this gives
        // 972×1152.
        params.width = (int)Math.ceil(size.x * 0.9);
        params.height = (int)Math.ceil(size.y * 0.6);

        // The OK button takes the application's first style color and only dismisses the dialog.
        Button suruzEventPopupOkBtn = (Button) view.findViewById(R.id.suruz_event_popup_ok_btn);
        suruzEventPopupOkBtn.setTextColor(Core.getInstance().getApplicationStyle().getColor1());
        suruzEventPopupOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventDialog.dismiss();
            }
        });
    }

    /**
     * Lets the bindable adapter inflate list_item_suruz_event rows, hands binding to
     * SuruzEventViewHolder, and returns each event's database id as its item id.
     */
    protected class SuruzEventAdapter extends RecyclerBindableAdapter<SuruzEvent, SuruzEventViewHolder> {

        @Override
        protected void onBindItemViewHolder(SuruzEventViewHolder logViewHolder, int position, int type) {
            logViewHolder.bindView(getItem(position), position);
        }

        @Override
        protected SuruzEventViewHolder viewHolder(View view, int type) {
            return new SuruzEventViewHolder(view);
        }

        @Override
        protected int layoutId(int type) {
            return R.layout.list_item_suruz_event;
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getId();
        }
    }

    private class SuruzEventViewHolder extends RecyclerView.ViewHolder {
        private final View mRootView;
        private final TextView mLessonView;
        private final TextView mLessonTimeView;
        private final TextView mTypeView;
        private final TextView mTitleView;
        private final TextView mPositionView;
        private final TextView mTeacherView;
        private final TextView mRoomView;
        private final TextView mCommentView;
        /**
         * mAlphaColor is the primary color with alpha 25 out of 255, roughly 10% opacity, and
         * tints the lesson in progress.
         */
        private final int mColorPrimary;
        private final int mAlphaColor;
        /**
         * Set on each bind so the click listener, created once per holder, reports the position
         * the recycled holder shows now.
         */
        private int mPosition;

        public SuruzEventViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mColorPrimary = Core.getInstance().getApplicationStyle().getColor1();
            mAlphaColor = ColorUtils.setAlphaComponent(mColorPrimary, 25);
            mLessonView = (TextView) itemView.findViewById(R.id.suruz_event_lesson);
            mLessonView.setBackgroundColor(mColorPrimary);
            mLessonTimeView = (TextView) itemView.findViewById(R.id.suruz_event_lesson_time);
            mLessonTimeView.setTextColor(mColorPrimary);
            mTypeView = (TextView) itemView.findViewById(R.id.suruz_event_type);
            mTitleView = (TextView) itemView.findViewById(R.id.suruz_event_title);
            mPositionView = (TextView) itemView.findViewById(R.id.suruz_event_position);
            mTeacherView = (TextView) itemView.findViewById(R.id.suruz_event_teacher);
            mRoomView = (TextView) itemView.findViewById(R.id.suruz_event_room);
            mRoomView.setTextColor(mColorPrimary);
            mCommentView = (TextView) itemView.findViewById(R.id.suruz_event_comment);

            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(mPosition);
                }
            });
        }

        public void bindView(final SuruzEvent entry, int position) {
            mPosition = position;
            // The time comes back as "start\nend" and is split into two parts below.
            String time = timeForLesson(entry.getLesson(), entry.getFaculty());

            try {
                String[] times = time.split("\n");
                // For example, the formatted date plus "10:15" gives "yyyy-MM-dd 10:15", which
                // parses to the lesson's start on mCurrentDate.
                Date date1 = mTimeFormat.parse(mTodayFormat.format(mCurrentDate) + times[0]);
                Date date2 = mTimeFormat.parse(mTodayFormat.format(mCurrentDate) + times[1]);
                Date date = new Date();

                // The row is tinted only while now is strictly between start and end, so rows for
                // other days never qualify; 0 (transparent) clears the tint left on a recycled
                // row.
                mRootView.setBackgroundColor(((date.after(date1) && date.before(date2)) ? mAlphaColor : 0));
            } catch (ParseException e) {
                // On a parse failure the error is logged and the background is left as it was.
                Crashlytics.logException(e);
            }

            mLessonView.setText(String.format(Locale.getDefault(), "%s пара", entry.getLesson()));
            // Optional events are drawn in italics, and the title in bold italic instead of bold.
            mLessonView.setTypeface(null, (entry.getOptional()) ? Typeface.ITALIC : Typeface.NORMAL);
            mLessonTimeView.setText(time);
            mLessonTimeView.setTypeface(null, (entry.getOptional()) ? Typeface.ITALIC : Typeface.NORMAL);
            mTypeView.setText(entry.getStudyType().getTitle());
            mTypeView.setTypeface(null, (entry.getOptional()) ? Typeface.ITALIC : Typeface.NORMAL);
            mTitleView.setText(entry.getTitle());
            mTitleView.setTypeface(null, (entry.getOptional()) ? Typeface.BOLD_ITALIC : Typeface.BOLD);
            mPositionView.setTypeface(null, (entry.getOptional()) ? Typeface.ITALIC : Typeface.NORMAL);
            mTeacherView.setTypeface(null, (entry.getOptional()) ? Typeface.ITALIC : Typeface.NORMAL);

            List<SuruzTeacher> teachers = entry.getTeachers();
            // Position and name come from the first teacher and appear only in a Subgroup
            // schedule; otherwise both views are hidden.
            if(teachers.size() > 0 && mScheduleType == ScheduleType.Subgroup) {
                SuruzTeacher teacher = teachers.get(0);
                mPositionView.setText(teacher.getPosition());
                mTeacherView.setText(teacher.getName());
                mPositionView.setVisibility(View.VISIBLE);
                mTeacherView.setVisibility(View.VISIBLE);
            }
            else {
                mPositionView.setVisibility(View.GONE);
                mTeacherView.setVisibility(View.GONE);
            }

            mRoomView.setText(entry.getRoom());
            mRoomView.setVisibility((TextUtils.isEmpty(mRoomView.getText()) ? View.GONE : View.VISIBLE));
            mRoomView.setTypeface(null, (entry.getOptional()) ? Typeface.ITALIC : Typeface.NORMAL);
            mCommentView.setText(entry.getComment());
            mCommentView.setVisibility((TextUtils.isEmpty(mCommentView.getText()) ? View.GONE : View.VISIBLE));
            mCommentView.setTypeface(null, (entry.getOptional()) ? Typeface.ITALIC : Typeface.NORMAL);
        }

        /**
         * Maps a lesson number to "start\nend" times; lesson "3" depends on the faculty's
         * alternative schedule ("12:30\n14:00" instead of "12:00\n13:30"), and "1" or any unlisted
         * value gets "08:30\n10:00".
         */
        public String timeForLesson(String lesson, SuruzFaculty faculty) {
            String result;
            switch (lesson) {
                case "2": result = "10:15\n11:45"; break;
                case "3": result = (faculty.getAlternativeSchedule()) ? "12:30\n14:00" : "12:00\n13:30"; break;
                case "4": result = "14:15\n15:45"; break;
                case "5": result = "15:55\n17:25"; break;
                case "6": result = "17:35\n19:05"; break;
                case "7": result = "19:15\n20:45"; break;
                case "8": result = "20:55\n22:25"; break;
                default: result = "08:30\n10:00";
            }
            return result;
        }
    }
}
