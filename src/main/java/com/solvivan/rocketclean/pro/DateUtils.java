package com.solvivan.rocketclean.pro;

import java.util.Calendar;

/**
 * Calendar-day tests of a time in milliseconds, in the device's time zone.
 */
public final class DateUtils {
    private DateUtils() {
    }

    public static boolean isToday(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDay(long timeMillis) {
        return isToday(timeMillis);
    }
}
