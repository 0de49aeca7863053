/*
 * Formats byte counts with binary units, and ratios as whole percents.
 */
package com.brarovik.cleanmanage.utils;

import java.util.Locale;

public class FormatUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * e.g. 1536 gives "1.50KB".
     */
    public static String formatFileSize(long size) {
        String[] sizeAndUnit = getFileSizeAndUnit(size);
        return sizeAndUnit[0] + sizeAndUnit[1];
    }

    /**
     * Splits a byte count into {number, unit}, with 1024 per step: 0 gives {"0", "B"}, 1536 gives
     * {"1.50", "KB"}. The number always uses a dot, so Double.valueOf reads it back.
     */
    public static String[] getFileSizeAndUnit(long size) {
        if (size < 1024) {
            // Math.max turns a negative size into 0.
            return new String[]{String.valueOf(Math.max(size, 0)), UNITS[0]};
        }
        double value = size;
        int unit = 0;
        // The unit cap stops at TB, so larger values stay in TB, e.g. 2048 TB shows 2048.00TB.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new String[]{String.format(Locale.US, "%.2f", value), UNITS[unit]};
    }

    /**
     * progress out of max as a whole percent, e.g. 1 of 3 gives "33%"; "0%" when max is 0.
     */
    public static String percent(int progress, int max) {
        if (max <= 0) {
            return "0%";
        }
        // progress * 100L is long, so large counts don't overflow int before dividing; the cast
        // truncates, e.g. 2 of 3 gives 66%.
        return (int) (progress * 100L / max) + "%";
    }
}
