/*
 * Clips the ImageView's normal drawing to a rounded rectangle, rebuilt on every draw from the
 * current size.
 */
package com.brarovik.cleanmanage.view.rclayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a round clip: corners with a radius of half the shorter side, so a
 * square view shows a circle (the avatar).
 */
public class RCImageView extends ImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RCImageView(Context context) {
        super(context);
    }

    /**
     * This constructor is needed for inflating the view from XML layouts.
     */
    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the shorter side gives a circle when the view is square and a pill otherwise, e.g.
        // 100×60 gives radius 30.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving and then restoring to this count limits the clip to the image, so drawing done
        // after onDraw is not clipped.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
