/*
 * Draws a rounded progress bar whose fill is driven by a ValueAnimator. startAnimation runs
 * progress from 0 to 1 and redraws on every frame. onDraw paints the track across the full width,
 * then the fill up to width × progress. Detaching from the window stops the animation.
 */
package com.brarovik.cleanmanage.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress bar of the deep-clean scan: a white bar filling a pale track. startAnimation fills it
 * over the same 5000 ms as the screen's colour fade.
 */
public class DeepCleanBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;
    private ValueAnimator animator;

    public DeepCleanBar(Context context) {
        super(context);
    }

    /**
     * This constructor is needed for inflating the view from XML layouts.
     */
    public DeepCleanBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        // A second call cancels the running fill and starts again from 0, rather than running two
        // animators at once.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(5000);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops further update callbacks, so a detached view no longer gets
        // invalidate calls.
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height is 8 dp, e.g. 24 px at density 3. resolveSize lets an exact or
        // smaller parent size win.
        int height = (int) (8 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(0x66FFFFFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The same rect is reused for the fill: with width 300 and progress 0.5 the right edge is
        // 150, and the half-height radius keeps both ends round.
        rect.right = getWidth() * progress;
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
