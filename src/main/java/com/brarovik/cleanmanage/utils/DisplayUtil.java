/*
 * Converts density-independent pixels to device pixels.
 */
package com.brarovik.cleanmanage.utils;

import android.content.Context;

public class DisplayUtil {

    /**
     * Rounds to the nearest pixel, e.g. 12dp at density 1.5 is 18px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values half up instead of truncating.
        return (int) (dpValue * scale + 0.5f);
    }
}
