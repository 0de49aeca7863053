/*
 * Caches the screen's pixel width and height in static fields. Both are read from the activity's
 * default display the first time either is requested with a non-null activity. A null activity
 * returns the cached value, which is 0 until such a read has happened.
 */
package com.brarovik.cleanmanage.wechat.screen;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenSize {

    private static int width = 0;
    private static int height = 0;

    public static int getScreenWidth(Activity context) {
        if (context == null) {
            return width;
        }
        // A single read fills both fields, so a later getScreenHeight call reuses it instead of
        // reading the display again.
        if (width == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        return width;
    }

    public static int getScreenHeight(Activity context) {
        if (context == null) {
            return height;
        }
        if (height == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        return height;
    }
}
