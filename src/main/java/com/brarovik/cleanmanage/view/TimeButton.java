/*
 * Runs a countdown on the main looper. performClick starts it by setting time and posting tick,
 * and tick reschedules itself each second until time reaches zero. While time is above zero, a
 * restart is blocked and setTextBefore leaves the text alone. The screen calls onCreate to show
 * the idle text and onDestroy to stop the posting.
 */
package com.brarovik.cleanmanage.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button for requesting an SMS code. A tap first runs the click listener the screen set, then
 * counts down for the set length: disabled, showing the seconds left. At the end it shows
 * textAfter and is enabled again. The countdown starts in performClick, so the screen's own
 * setOnClickListener does not replace it.
 */
public class TimeButton extends Button {

    private String textBefore = "获取验证码";
    private String textAfter = "重新发送";
    private long lenght = 60 * 1000;
    /**
     * Milliseconds left in the countdown; 0 when none is running.
     */
    private long time;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // time drops a whole second per tick, so a length that is not a multiple of 1000 shows
            // a 0 before finishing: 1500 shows 1, then 0, then textAfter.
            time -= 1000;
            if (time > 0) {
                setText(time / 1000 + "秒");
                handler.postDelayed(this, 1000);
            } else {
                time = 0;
                setText(textAfter);
                setEnabled(true);
            }
        }
    };

    public TimeButton(Context context) {
        super(context);
    }

    /**
     * This constructor is needed for inflating the view from XML layouts.
     */
    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        // The screen's listener runs before the countdown starts, so on a fresh tap getTime() is
        // still 0 inside it.
        boolean handled = super.performClick();
        // A click during the countdown still reaches the listener but neither restarts nor extends
        // the countdown.
        if (time <= 0) {
            time = lenght;
            setEnabled(false);
            setText(time / 1000 + "秒");
            handler.postDelayed(tick, 1000);
        }
        return handled;
    }

    /**
     * Puts the button in its idle state, showing textBefore.
     */
    public void onCreate() {
        handler.removeCallbacks(tick);
        time = 0;
        setText(textBefore);
    }

    /**
     * Stops a running countdown.
     */
    public void onDestroy() {
        handler.removeCallbacks(tick);
        time = 0;
    }

    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        if (time <= 0) setText(textBefore);
        return this;
    }

    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    public TimeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }

    public long getTime() {
        return time;
    }
}
