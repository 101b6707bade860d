// Stand-in for TimeRuler (not served by any registry): date helper.
package com.hdl.timeruler.utils;

import java.util.Calendar;

public class DateUtils {
    /** Local midnight of the day containing millis. */
    public static long getTodayStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
