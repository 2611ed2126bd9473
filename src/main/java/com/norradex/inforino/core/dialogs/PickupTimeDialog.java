/*
 * Lets the user pick a pickup day and a 15-minute time slot for the current address, and reports
 * the chosen moment as a Date. onCreate builds the day labels from the address's work schedules.
 * It also builds one slot list per weekday and a list of today's slots that are still reachable
 * after the serving time. The day picker drives the time picker through updateTimePickerValues,
 * and getSelectedDayOffset maps a picker position back to days from today. Either button turns the
 * selected day and slot into a Calendar and passes it to OnPickupTimeChosenListener before
 * dismissing.
 */
package com.norradex.inforino.core.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.database.AddressDao;
import com.norradex.inforino.core.database.WorkSchedule;
import com.norradex.inforino.core.ui.InforinoButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PickupTimeDialog extends DialogFragment implements View.OnClickListener
{

    private static final String ARG_TITLE = "ARG_TITLE";

    /**
     * Number of day labels built, counting today; the first is dropped when no slot remains today,
     * which leaves 29.
     */
    private static final int DAYS_AHEAD = 30;

    private String mTitle;
    private List<String> mDays;
    private NumberPicker mDayPicker;
    private NumberPicker mTimePicker;
    private SimpleDateFormat mTimeFormatter;
    /**
     * Slot labels keyed by the normalized day-of-week value used in WorkSchedule ranges; every day
     * in one schedule's range shares the same list object, and a later schedule covering the same
     * day replaces it.
     */
    private Map<Long, List<String>> mWorkTime;
    /**
     * Today's slots that fall strictly after mNearest; whether this list is empty decides if the
     * day list starts today or tomorrow.
     */
    private List<String> mTodayWorkTime;
    /**
     * Holds the earliest allowed pickup moment while onCreate runs, then is rebuilt in onClick as
     * the chosen time.
     */
    private Calendar mNearest;

    private OnPickupTimeChosenListener mOnPickupTimeChosenListener;
    private DialogInterface.OnDismissListener mOnDismissListener;

    public static PickupTimeDialog newInstance(String title) {
        PickupTimeDialog fragment = new PickupTimeDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public void setOnPickupTimeChosenListener(OnPickupTimeChosenListener listener) {
        mOnPickupTimeChosenListener = listener;
    }

    public interface OnPickupTimeChosenListener {
        void onPickupTimeChosen(Date time);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_TITLE, "");
        }

        Long addressId = Core.getInstance().getAddressId();
        AddressDao addressDao = Core.getInstance().getDaoSession().getAddressDao();
        Address currentAddress;
        // An id of 0 means no address is chosen, so the first stored address is used; this expects
        // at least one address to exist.
        if (addressId == 0) {
            currentAddress = addressDao.queryBuilder().limit(1).list().get(0);
        } else {
            currentAddress = addressDao.load(addressId);
        }

        Calendar dayCalendar = Utils.getNormalizedMidnightCalendar();
        SimpleDateFormat dayFormat = new SimpleDateFormat("c, MMM d", Locale.getDefault());

        mDays = new ArrayList<>();
        for (int i = 0; i < DAYS_AHEAD; i++) {
            mDays.add(dayFormat.format(dayCalendar.getTime()));
            dayCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        // The earliest pickup is the current time plus the serving time, so 12:10 plus 30 minutes
        // gives 12:40.
        mNearest = Utils.getNormalizedCalendar();
        int cookingTime = Core.getInstance().getPickupTerms().getDinnerServingTime();
        mNearest.add(Calendar.MINUTE, cookingTime);

        mTimeFormatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        mWorkTime = new HashMap<>();
        mTodayWorkTime = new ArrayList<>();

        for (WorkSchedule schedule : currentAddress.getSchedule()) {

            List<String> workTime = new ArrayList<>();
            Calendar openTime = Utils.getNormalizedMidnightCalendar();
            Calendar calendarClose = Utils.getNormalizedMidnightCalendar();

            Long today = Utils.getNormalizedDayOfWeek(openTime.get(Calendar.DAY_OF_WEEK));

            // For a timed schedule the first slot is opening plus serving time and the last is
            // closing minus serving time, so open 10:00, close 12:00 and 30 minutes give 10:30 to
            // 11:30.
            if (!schedule.getIs24h()) {
                openTime.set(Calendar.HOUR_OF_DAY, schedule.getTimeOpenHour());
                openTime.set(Calendar.MINUTE, schedule.getTimeOpenMinute());
                openTime.add(Calendar.MINUTE, cookingTime);

                calendarClose.set(Calendar.HOUR_OF_DAY, schedule.getTimeCloseHour());
                calendarClose.set(Calendar.MINUTE, schedule.getTimeCloseMinute());
                calendarClose.add(Calendar.MINUTE, -cookingTime);

                // A close at or before the adjusted open, as with hours running past midnight, is
                // moved to the next day so the loop below still produces slots.
                if (openTime.getTimeInMillis() >= calendarClose.getTimeInMillis()) {
                    calendarClose.add(Calendar.DATE, 1);
                }
            } else {
                // A 24-hour schedule runs from midnight to the next midnight without the
                // serving-time shift, giving 97 labels from 00:00 round to 00:00.
                calendarClose.add(Calendar.DATE, 1);
            }

            // Both bounds are inclusive and the step is 15 minutes, so 10:30 to 11:30 yields
            // 10:30, 10:45, 11:00, 11:15 and 11:30.
            while (calendarClose.getTimeInMillis() >= openTime.getTimeInMillis()) {

                // Only a schedule whose day range covers today adds to today's list, and only with
                // slots later than the earliest pickup time.
                if (today >= schedule.getWDayStart() && today <= schedule.getWDayEnd()
                        && openTime.getTimeInMillis() > mNearest.getTimeInMillis()) {
                    mTodayWorkTime.add(mTimeFormatter.format(openTime.getTime()));
                }

                workTime.add(mTimeFormatter.format(openTime.getTime()));
                openTime.add(Calendar.MINUTE, 15);
            }

            for (Long day = schedule.getWDayStart(); day <= schedule.getWDayEnd(); day++) {
                mWorkTime.put(day, workTime);
            }
        }

        // With nothing left today the first label is removed so the picker starts on tomorrow;
        // getSelectedDayOffset adds that day back.
        if (mTodayWorkTime.size() == 0) {
            mDays.remove(0);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_pickup_time, container, false);

        // Day picker
        mDayPicker = (NumberPicker) rootView.findViewById(R.id.pickup_picker_day);
        mDayPicker.setMinValue(0);
        // The range must match the labels, so 30 or 29 entries give a max of 29 or 28.
        mDayPicker.setMaxValue(mDays.size() - 1);
        mDayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mDayPicker.setDisplayedValues(mDays.toArray(new String[mDays.size()]));
        mDayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateTimePickerValues();
            }
        });
        mDayPicker.setWrapSelectorWheel(false);

        // Time picker
        mTimePicker = (NumberPicker) rootView.findViewById(R.id.pickup_picker_time);
        mTimePicker.setMinValue(0);
        mTimePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Fills the time picker for the first day, which is selected initially, before wrapping is
        // turned off.
        updateTimePickerValues();
        mTimePicker.setWrapSelectorWheel(false);

        // Nearest button
        InforinoButton mNearestButton = (InforinoButton) rootView.findViewById(R.id.pickup_picker_btn_nearest);
        mNearestButton.setOnClickListener(this);

        // Ok button
        InforinoButton mOkButton = (InforinoButton) rootView.findViewById(R.id.pickup_picker_btn_ok);
        mOkButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    // Days from today for the selected entry; the list starts tomorrow when no time is left today
    private int getSelectedDayOffset() {
        return mDayPicker.getValue() + (mTodayWorkTime.size() == 0 ? 1 : 0);
    }

    private void updateTimePickerValues() {
        List<String> values;

        // Position 0 means today only while today still has slots; otherwise the weekday of the
        // selected date picks the shared list, and a weekday with no schedule shows no slots.
        if (mTodayWorkTime.size() > 0 && mDayPicker.getValue() == 0) {
            values = mTodayWorkTime;
        } else {
            Calendar date = Utils.getNormalizedCalendar();
            date.add(Calendar.DAY_OF_YEAR, getSelectedDayOffset());

            values = mWorkTime.get(Utils.getNormalizedDayOfWeek(date.get(Calendar.DAY_OF_WEEK)));
            if (values == null) {
                values = new ArrayList<>();
            }
        }

        // Shrinking the range to 0 first keeps it within any new array while the labels are
        // swapped, and it clamps the selection to 0, so each refresh selects the first slot.
        mTimePicker.setMaxValue(0);
        mTimePicker.setDisplayedValues(values.isEmpty() ? null : values.toArray(new String[values.size()]));
        // With no slots the picker holds no displayed values and max stays 0.
        mTimePicker.setMaxValue(Math.max(values.size() - 1, 0));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The outside listener runs before the fragment's own dismissal handling.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }

        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {

        // Nearest selects the first day and, through the refresh, its first slot, then falls
        // through to confirm in the same way as OK.
        if (v.getId() == R.id.pickup_picker_btn_nearest) {
            mDayPicker.setValue(0);
            updateTimePickerValues();
        }

        // When the selected day has no slots, nothing is reported and the dialog stays open.
        if (mTimePicker.getDisplayedValues() == null) {
            return;
        }

        // mNearest is reset to today, so its date becomes today plus the offset before hour and
        // minute are set.
        mNearest = Utils.getNormalizedCalendar();
        mNearest.add(Calendar.DAY_OF_YEAR, getSelectedDayOffset());
        Calendar time = Utils.getNormalizedCalendar();

        try {
            // The label is parsed in HH:mm form and only its hour and minute are copied; on a
            // parse failure the current hour and minute are kept.
            time.setTime(mTimeFormatter.parse(mTimePicker.getDisplayedValues()[mTimePicker.getValue()]));
        } catch (ParseException e) {
            Crashlytics.logException(e);
        }

        mNearest.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        mNearest.set(Calendar.MINUTE, time.get(Calendar.MINUTE));

        if (mOnPickupTimeChosenListener != null) {
            mOnPickupTimeChosenListener.onPickupTimeChosen(mNearest.getTime());
        }

        dismiss();
    }
}
