package com.norradex.inforino.core;

import java.util.Calendar;
import java.util.Date;

/**
 * Interval of dates beginning with {@link #mStart} ending {@link #mEnd}.
 */
public class DateInterval {
    /** Start date of this interval. */
    private Date mStart;

    /** End date of this interval. */
    private Date mEnd;

    /** Creator for exact dates. */
    public DateInterval(Date start, Date end) {
        this.mStart = start;
        this.mEnd = end;
    }

    /** Creator for convenient dates. */
    public DateInterval(Calendar date, Integer startHour, Integer startMinute, Integer endHour, Integer endMinute) {
        this(date, startHour, startMinute, endHour, endMinute, true);
    }

    /** Creator for convenient dates. */
    public DateInterval(Calendar date, Integer startHour, Integer startMinute, Integer endHour, Integer endMinute, boolean today) {
        date.set(Calendar.HOUR_OF_DAY, startHour.intValue());
        date.set(Calendar.MINUTE, startMinute.intValue());
        this.mStart = date.getTime();

        date.set(Calendar.HOUR_OF_DAY, endHour.intValue());
        date.set(Calendar.MINUTE, endMinute.intValue());
        this.mEnd = date.getTime();

        // Handles an end earlier than the start on the same day. Example: 22:00 to 02:00. With
        // today true the interval becomes 22:00 to the next midnight (00:00 of the following day),
        // not 02:00. With today false it becomes 00:00 to 02:00 of the given day. Equal start and
        // end are left as a zero-length interval.
        if (mEnd.before(mStart)) {
            date.set(Calendar.HOUR_OF_DAY, 0);
            date.set(Calendar.MINUTE, 0);
            if (today) {
                // Interval ends at the following midnight
                date.add(Calendar.DAY_OF_YEAR, 1);
                mEnd = date.getTime();
            } else {
                // Interval starts at midnight of this day
                mStart = date.getTime();
            }
        }
    }

    /**
     * Provides information whether specified date belongs to this interval. Equal bounds are considered to be part as well.
     * @param date - checking date;
     * @return result - returns true if belongs, false instead.
     */
    public boolean contains(Date date) {
        return contains(date, true);
    }

    /**
     * Provides information whether specified date belongs to this interval.
     * @param date - checking date;
     * @param inclusive - whether date equal to end is considered to belong to this interval.
     * @return result - returns true if belongs, false instead.
     */
    public boolean contains(Date date, boolean inclusive) {
        // The start bound is always inclusive; only the end bound follows inclusive. A null date
        // throws NullPointerException.
        return (date.equals(mStart) || date.after(mStart)) && (date.before(mEnd) || inclusive && date.equals(mEnd));
    }

    /** Converts interval into readable string. */
    @Override
    public String toString() {
        return String.format("DateInterval [%s, %s]", mStart.toString(), mEnd.toString());
    }
}
