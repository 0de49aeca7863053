/*
 * A lazily created singleton whose two overloads hand a string source or a drawable resource to
 * Glide, which loads it into the view asynchronously.
 */
package com.brarovik.cleanmanage.utils;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads pictures into ImageViews through Glide.
 */
public class ImageLoadUtils {

    private static ImageLoadUtils instance;

    private ImageLoadUtils() {
    }

    /**
     * synchronized so concurrent first calls create only one instance.
     */
    public static synchronized ImageLoadUtils getInstance() {
        if (instance == null) {
            instance = new ImageLoadUtils();
        }
        return instance;
    }

    /**
     * url may be a web address or a local file path.
     */
    public void displayImage(Context context, String url, ImageView imageView) {
        // Glide.with ties the request to the context's lifecycle.
        Glide.with(context).load(url).into(imageView);
    }

    public void displayImage(Context context, @DrawableRes int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }
}
