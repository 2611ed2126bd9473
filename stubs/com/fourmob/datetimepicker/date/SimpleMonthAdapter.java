/*
 * Stand-in for the datetimepicker library's month adapter: only its CalendarDay value, which the
 * app hands to DatePickerDialog.setMinDate.
 */
package com.fourmob.datetimepicker.date;

public class SimpleMonthAdapter {

    public static class CalendarDay {
        final int year;
        final int month;
        final int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }
}
