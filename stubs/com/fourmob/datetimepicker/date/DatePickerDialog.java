/*
 * Stand-in for the date picker dialog of the datetimepicker library. The served build of that
 * library has no setMinDate, which the app calls, so this one wraps the platform DatePicker.
 */
package com.fourmob.datetimepicker.date;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day);
    }

    private OnDateSetListener mCallBack;
    private int mYear;
    private int mMonth;
    private int mDay;
    private SimpleMonthAdapter.CalendarDay mMinDate;

    /**
     * The vibrate argument is ignored here, while the library's dialog uses it to give a short
     * vibration when a day is tapped.
     */
    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day, boolean vibrate) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.mCallBack = listener;
        dialog.mYear = year;
        dialog.mMonth = month;
        dialog.mDay = day;
        return dialog;
    }

    public void setMinDate(SimpleMonthAdapter.CalendarDay minDate) {
        mMinDate = minDate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(), this, mYear, mMonth, mDay);
        if (mMinDate != null) {
            Calendar min = Calendar.getInstance();
            min.clear();
            min.set(mMinDate.year, mMinDate.month, mMinDate.day);
            dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        }
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (mCallBack != null) {
            mCallBack.onDateSet(this, year, month, day);
        }
    }
}
