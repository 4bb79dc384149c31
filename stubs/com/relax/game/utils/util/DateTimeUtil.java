// Stand-in for the maker's date helper (com.relax.game, not to be had): calendar-day tests on
// epoch milliseconds in the device's time zone.
package com.relax.game.utils.util;

import java.util.Calendar;

public final class DateTimeUtil {
    private DateTimeUtil() {
    }

    /** True when the moment lies on today's calendar day. */
    public static boolean isToday(long timeMillis) {
        long start = startOfToday();
        return timeMillis >= start && timeMillis < startOfDayAfter(start);
    }

    /** True when a new day has begun since lastTime, i.e. lastTime lies before today's start. */
    public static boolean checkDay(long lastTime) {
        return lastTime < startOfToday();
    }

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long startOfDayAfter(long dayStart) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart);
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }
}
