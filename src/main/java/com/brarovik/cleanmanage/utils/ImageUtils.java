/*
 * Sets an already available drawable on an ImageView directly, with no loading or caching step.
 */
package com.brarovik.cleanmanage.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageUtils {

    /**
     * Shows an already loaded drawable, such as an app icon from the PackageManager.
     */
    public static void displayImage(Drawable drawable, ImageView imageView) {
        imageView.setImageDrawable(drawable);
    }
}
