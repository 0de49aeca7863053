/*
 * An ImageView that catches any Exception thrown during drawing and logs it under the tag
 * "PhotoView" instead of passing it on.
 */
package com.brarovik.cleanmanage.wechat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null".
            Log.e("PhotoView", String.valueOf(e.getMessage()));
        }
    }
}
