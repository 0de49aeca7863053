/*
 * Debounces taps with one static timestamp shared by every caller in the app.
 */
package com.brarovik.cleanmanage.utils;

public class CommonUtils {

    /**
     * Taps closer together than this, in milliseconds, count as one.
     */
    private static final long MIN_CLICK_INTERVAL = 500;
    /**
     * Starts at 0, so the first tap is always accepted.
     */
    private static long lastClickTime;

    /**
     * Returns true when this tap comes within MIN_CLICK_INTERVAL of the last accepted one; the
     * caller then drops it. A dropped tap does not restart the interval.
     */
    public static boolean notDoubleClick() {
        long now = System.currentTimeMillis();
        // e.g. with a tap accepted at 1000, a tap at 1300 is dropped and one at 1500 is accepted.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
