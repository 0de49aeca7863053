/*
 * An indeterminate spinner draws an arc that turns and grows and shrinks, optionally over the
 * launcher icon in the centre. Two endlessly repeating ObjectAnimators write currentGlobalAngle
 * (linear, towards 360°, 1600 ms) and currentSweepAngle (accelerate-decelerate, towards 300°, 900
 * ms) through Property objects. Each setter invalidates, and draw combines both values. Each time
 * the sweep animation repeats, advanceArc switches between the growing and shrinking phases. The
 * animation starts on attach and when the view becomes visible, and stops on detach or when it is
 * hidden.
 */
package com.brarovik.cleanmanage.wechat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.brarovik.cleanmanage.R;

public class CircularProgress extends View {
    private Paint paint;
    /**
     * The bounds are inset by half the stroke plus 0.5 px, so the rounded stroke stays inside the
     * view. With a stroke of 5 and a width of 100, left is 3 and right is 97.
     */
    private final RectF arcBounds = new RectF();

    String name;

    private boolean running;

    /**
     * This is subtracted from the global angle. It moves forward 60° modulo 360 each time a new
     * growing phase begins, so each new arc starts further around the circle.
     */
    private float startOffset;

    private float currentGlobalAngle;
    private float currentSweepAngle;

    /**
     * True while the arc is growing; advanceArc flips it on every repeat of the sweep animation.
     */
    private boolean expanding = true;
    private boolean showLogo;
    private Bitmap logoBitmap;

    private int arcColor;
    private int colorIndex;
    private float strokeWidth;

    private final static Interpolator linearInterpolator = new LinearInterpolator();
    private final static Interpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();

    private ObjectAnimator angleAnimator;
    private ObjectAnimator sweepAnimator;

    public CircularProgress(Context context) {
        this(context, null);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        float density = context.getResources().getDisplayMetrics().density;

        // Values set in the layout override the defaults used below: 2.5 dp for the stroke and
        // true for the logo.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgress, defStyleAttr, 0);

        // index 0: stroke width, index 1: whether to draw the logo
        strokeWidth = a.getDimension(R.styleable.CircularProgress_cp_strokeWidth, 2.5f * density);
        showLogo = a.getBoolean(R.styleable.CircularProgress_cp_showLogo, true);

        // The TypedArray must be recycled once its values are read, so the framework can reuse it.
        a.recycle();

        // The logo is decoded once here. draw only reuses this bitmap.
        logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        arcColor = context.getResources().getColor(R.color.color4e9aed);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(arcColor);

        initAnimators();
    }

    /**
     * This lets the animator read and write the angle through the public getter and setter, and
     * each write triggers a redraw.
     */
    private Property<CircularProgress, Float> angleProperty = new Property<CircularProgress, Float>(Float.class, "angle") {
        @Override
        public Float get(CircularProgress cp) {
            return cp.getCurrentGlobalAngle();
        }

        @Override
        public void set(CircularProgress cp, Float value) {
            cp.setCurrentGlobalAngle(value);
        }
    };

    private Property<CircularProgress, Float> sweepProperty = new Property<CircularProgress, Float>(Float.class, "arc") {
        @Override
        public Float get(CircularProgress cp) {
            return cp.getCurrentSweepAngle();
        }

        @Override
        public void set(CircularProgress cp, Float value) {
            cp.setCurrentSweepAngle(value);
        }
    };

    /**
     * This does nothing when the spinner is already running or when its own visibility is not
     * VISIBLE. The running flag guards the later stop calls.
     */
    public void start() {
        if (isRunning()) return;

        if (getVisibility() != VISIBLE) return;

        running = true;
        angleAnimator.start();
        sweepAnimator.start();
        invalidate();

    }

    /**
     * end() jumps both animators to their final values, so the last frame shows those angles.
     */
    public void stop() {
        if (!isRunning()) return;

        running = false;
        angleAnimator.end();
        sweepAnimator.end();
        invalidate();
    }

    private boolean isRunning() {
        return running;
    }

    /**
     * isShown takes the whole chain of parent views into account. When this view itself changed,
     * its own visibility decides last, so a change to VISIBLE starts the animation even if a
     * parent view is hidden. The running checks make the repeated start or stop calls no-ops.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (isShown()) {
            start();
        } else {
            stop();
        }
        if (changedView == this) {
            if (visibility == VISIBLE) {
                start();
            } else {
                stop();
            }
        }
    }

    /**
     * These bounds are used by every drawArc call. They are only set here, so the arc has no size
     * until the first layout.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        arcBounds.left = strokeWidth / 2f + 0.5f;
        arcBounds.right = w - strokeWidth / 2f - 0.5f;
        arcBounds.top = strokeWidth / 2f + 0.5f;
        arcBounds.bottom = h - strokeWidth / 2f - 0.5f;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * draw is overridden rather than onDraw, and the background is painted first by super.draw.
     * The logo uses the stroke paint, and is centred using the measured size.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (showLogo && logoBitmap != null) {
            final int centerW = getMeasuredWidth() / 2;
            final int centerH = getMeasuredHeight() / 2;
            canvas.drawBitmap(logoBitmap,
                    centerW - logoBitmap.getWidth() / 2,
                    centerH - logoBitmap.getHeight() / 2,
                    paint);
        }

        // While growing, the sweep is 30° longer than the animated value, so the arc never drops
        // below 30°. While shrinking, the start moves forward by the sweep, and the sweep becomes
        // 330° minus the value, so the tail catches up. For example, with global 100, offset 60
        // and sweep 120: growing gives start 40 and sweep 150; shrinking gives start 160 and sweep
        // 210.
        float startAngle = currentGlobalAngle - startOffset;
        float sweepAngle = currentSweepAngle;
        if (expanding) {
            paint.setColor(arcColor);
            sweepAngle += 30;
        } else {
            startAngle += sweepAngle;
            sweepAngle = 360 - sweepAngle - 30;
        }
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
    }

    /**
     * This is called on each repeat of the sweep animation, so one grow and shrink cycle takes two
     * 900 ms runs. On entering the growing phase, colorIndex also moves forward modulo 4.
     */
    private void advanceArc() {
        expanding = !expanding;
        if (expanding) { // Swapping in, it's a new arc, advance
            colorIndex = (colorIndex + 1) % 4;
            startOffset = (startOffset + 60) % 360;
        }
    }


    private void initAnimators() {

        // The animators are built once, in the constructor; start and stop only start or end them.
        angleAnimator = ObjectAnimator.ofFloat(this, angleProperty, 360f);
        angleAnimator.setInterpolator(linearInterpolator);
        angleAnimator.setDuration(1600);
        angleAnimator.setRepeatMode(ValueAnimator.RESTART);
        angleAnimator.setRepeatCount(ObjectAnimator.INFINITE);


        sweepAnimator = ObjectAnimator.ofFloat(this, sweepProperty, 300f);
        sweepAnimator.setInterpolator(accelerateInterpolator);
        sweepAnimator.setDuration(900);
        sweepAnimator.setRepeatMode(ValueAnimator.RESTART);
        sweepAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        // Only the sweep animator switches the phase. The angle animator keeps turning
        // independently.
        sweepAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                advanceArc();
            }
        });

    }


    /**
     * Set <i>current global degree</i> of the arc and redraw.
     *
     * @see #getCurrentGlobalAngle()
     */
    public void setCurrentGlobalAngle(float degree) {
        currentGlobalAngle = degree;
        invalidate();
    }

    /**
     * @return <i>current global degree</i> of the arc.
     * @see #setCurrentGlobalAngle(float)
     */
    public float getCurrentGlobalAngle() {
        return currentGlobalAngle;
    }


    /**
     * Set <i>current sweep angle</i> of the arc and redraw.
     *
     * @see #getCurrentSweepAngle()
     */
    public void setCurrentSweepAngle(float sweepAngle) {
        this.currentSweepAngle = sweepAngle;
        invalidate();
    }

    /**
     * @return <i>current sweep angle</i> of the arc.
     * @see #setCurrentSweepAngle(float)
     */
    public float getCurrentSweepAngle() {
        return currentSweepAngle;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    /**
     * start is called before super. It still checks the visibility and running flags itself.
     */
    @Override
    protected void onAttachedToWindow() {
        start();
        super.onAttachedToWindow();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
