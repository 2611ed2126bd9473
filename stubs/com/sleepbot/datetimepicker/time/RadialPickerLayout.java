/*
 * Stand-in for the datetimepicker library's clock face: a frame around the platform TimePicker.
 */
package com.sleepbot.datetimepicker.time;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TimePicker;

/**
 * Wraps a platform TimePicker, set up with the given time and 12/24-hour mode, and reads its hour
 * and minute back.
 */
public class RadialPickerLayout extends FrameLayout {
    private final TimePicker mPicker;

    public RadialPickerLayout(Context context, int hour, int minute, boolean is24HourMode) {
        super(context);
        mPicker = new TimePicker(context);
        mPicker.setIs24HourView(is24HourMode);
        mPicker.setCurrentHour(hour);
        mPicker.setCurrentMinute(minute);
        addView(mPicker);
    }

    public int getHours() {
        return mPicker.getCurrentHour();
    }

    public int getMinutes() {
        return mPicker.getCurrentMinute();
    }
}
