/*
 * Draws a horizontal row of steps from the list given to setStepNum, which replaces the list and
 * redraws. Each step gets an equal slot of the width. onDraw picks each step's colour from its
 * state, then draws the line to the next dot, the dot, the score and the label in that colour.
 */
package com.brarovik.cleanmanage.view.step;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of sign-in days, evenly spread: the score over a dot over the date label, dots joined by a
 * line. Days with state 1 are blue, days ahead grey.
 */
public class StepView extends View {

    private static final int COLOR_DONE = 0xFF4E9AED;
    private static final int COLOR_TODO = 0xFF999999;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private List<StepBean> steps = new ArrayList<>();

    public StepView(Context context) {
        this(context, null);
    }

    /**
     * This constructor is needed for inflating the view from XML layouts.
     */
    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
    }

    public void setStepNum(List<StepBean> steps) {
        // The list reference is kept as given and must not be null, since onDraw calls size() on
        // it.
        this.steps = steps;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (64 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = steps.size();
        // Returning on an empty list avoids dividing the width by zero.
        if (count == 0) return;
        float slot = getWidth() / (float) count;
        float dotY = getHeight() / 2f;
        float radius = 6 * density;
        paint.setStrokeWidth(2 * density);
        for (int i = 0; i < count; i++) {
            StepBean step = steps.get(i);
            // Dots sit at slot centres: width 700 with 7 steps gives slot 100 and dots at 50, 150,
            // … 650.
            float x = slot * i + slot / 2;
            paint.setColor(step.getState() == 1 ? COLOR_DONE : COLOR_TODO);
            if (i < count - 1) {
                // The line to the next dot takes this step's colour and is drawn before this dot,
                // so the dot covers its start.
                canvas.drawLine(x, dotY, x + slot, dotY, paint);
            }
            canvas.drawCircle(x, dotY, radius, paint);
            // drawText's y is the baseline: the score sits 6 dp above the dot's top, and the
            // label's baseline 18 dp below its bottom.
            canvas.drawText("+" + step.getScore(), x, dotY - radius - 6 * density, paint);
            canvas.drawText(step.getLabel(), x, dotY + radius + 18 * density, paint);
        }
    }
}
