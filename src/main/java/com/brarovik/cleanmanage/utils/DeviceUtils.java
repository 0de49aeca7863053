/*
 * Reads screen metrics from the context's resources.
 */
package com.brarovik.cleanmanage.utils;

import android.content.Context;
import android.content.res.Resources;

public class DeviceUtils {

    /**
     * The system's status bar height in pixels, or 0 when the system does not define one.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks the dimension up by name in the system package at runtime; getIdentifier returns 0
        // when it is missing.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
