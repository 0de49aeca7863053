/*
 * Turns millisecond timestamps into day strings.
 */
package com.brarovik.cleanmanage.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Milliseconds to a plain date, e.g. 2024-05-01.
     */
    public static String long2DateSimple(long time) {
        // A new formatter per call, in the device's locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }
}
