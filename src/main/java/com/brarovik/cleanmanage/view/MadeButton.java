/*
 * A Button subclass with only the two standard constructors, so it draws and behaves exactly like
 * Button and can be inflated from XML.
 */
package com.brarovik.cleanmanage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's plain Button, as used for the feedback submit button.
 */
public class MadeButton extends Button {

    public MadeButton(Context context) {
        super(context);
    }

    /**
     * This constructor is needed for inflating the view from XML layouts.
     */
    public MadeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
