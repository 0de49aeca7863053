/*
 * Formatting helpers: a shared date-time pattern, a format call that takes its pattern as an
 * argument, and a seconds-to-milliseconds conversion.
 */
package com.brarovik.cleanmanage.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Date and minute, e.g. 2024-05-01 13:45.
     */
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public static String format(SimpleDateFormat format, Date date) {
        // Uses the formatter's own locale and time zone.
        return format.format(date);
    }

    /**
     * Seconds (as the API sends them) to milliseconds.
     */
    public static long sToms(long seconds) {
        return seconds * 1000L;
    }
}
