/*
 * Sets up the status bar of an activity's window for the running API level. Both public methods go
 * through setStatusBar. On API 21+ it draws the bar in the given colour and lays the content
 * beneath it. On API 19–20 it only turns on the translucent flag, so the colour and darkText are
 * ignored there.
 */
package com.brarovik.cleanmanage.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Both methods lay the content out under the status bar; screens that need their content below it
 * show a status-bar-high view (BaseActivity.getParame) at the top.
 */
public class StatusBarUtils {

    /**
     * Colours the status bar (API 21+; on 19 the bar is only made translucent).
     */
    public static void setColor(Activity activity, @ColorInt int color) {
        setStatusBar(activity, color, false);
    }

    /**
     * Makes the status bar transparent, so the screen's own background shows through. darkText
     * asks for dark status bar icons (API 23+), for a light background.
     */
    public static void setTransparentWindow(Activity activity, boolean darkText) {
        setStatusBar(activity, Color.TRANSPARENT, darkText);
    }

    private static void setStatusBar(Activity activity, int color, boolean darkText) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor takes effect only while FLAG_TRANSLUCENT_STATUS is clear and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both flags are fixed before the colour
            // is applied.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (darkText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            // setSystemUiVisibility replaces the whole flag set, so visibility flags set earlier
            // on the decor view are dropped. Below API 23, darkText adds nothing.
            window.getDecorView().setSystemUiVisibility(flags);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
