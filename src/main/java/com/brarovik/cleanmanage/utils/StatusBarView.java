/*
 * A View subclass with the constructors needed for creation in code and inflation from XML; it
 * adds no drawing or sizing of its own.
 */
package com.brarovik.cleanmanage.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
