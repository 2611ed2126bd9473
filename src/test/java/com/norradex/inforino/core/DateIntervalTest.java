/*
 * Tests how DateInterval places a day's opening hours that cross midnight, and whether contains
 * includes the end bound. The at helper builds each instant on a fixed calendar day.
 */
package com.norradex.inforino.core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DateIntervalTest {

    /**
     * GregorianCalendar uses the default time zone and locale, with seconds set to zero, so only
     * day, hour and minute vary between instants.
     */
    private static Calendar at(int day, int hour, int minute) {
        return new GregorianCalendar(2026, Calendar.MARCH, day, hour, minute);
    }

    @Test
    public void overnightHoursEndAtMidnightTodayOrStartAtMidnightOtherwise() {
        // With the flag true, hours from 22:00 to 02:00 on day 10 run from 22:00 up to the
        // midnight that opens day 11. That midnight itself counts, so 01:00 of day 11 falls
        // outside.
        DateInterval today = new DateInterval(at(10, 0, 0), 22, 0, 2, 0, true);
        assertTrue(today.contains(at(10, 23, 30).getTime()));
        assertTrue(today.contains(at(11, 0, 0).getTime()));
        assertFalse(today.contains(at(11, 1, 0).getTime()));

        // With the flag false, the same hours become the 00:00 to 02:00 part of day 10, so 01:00
        // is inside and 23:00 is not.
        DateInterval early = new DateInterval(at(10, 0, 0), 22, 0, 2, 0, false);
        assertTrue(early.contains(at(10, 1, 0).getTime()));
        assertFalse(early.contains(at(10, 23, 0).getTime()));
    }

    @Test
    public void endBoundFollowsInclusive() {
        DateInterval day = new DateInterval(at(10, 0, 0), 9, 0, 18, 0);
        // The one-argument contains keeps 18:00 inside. Passing false drops only the end bound, so
        // 09:00 still counts.
        assertTrue(day.contains(at(10, 9, 0).getTime(), false));
        assertTrue(day.contains(at(10, 18, 0).getTime()));
        assertFalse(day.contains(at(10, 18, 0).getTime(), false));
    }
}
