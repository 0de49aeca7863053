/*
 * Keeps a tab's text and compound drawables in one of two colours that follow the selected state.
 * The constructor applies the unselected grey, and every setSelected call recolours through
 * showSelected.
 */
package com.brarovik.cleanmanage.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Bottom tab of the main screen: the icon (android:drawableTop) over the text (android:text).
 * Selected, icon and text turn blue; otherwise grey.
 */
public class IconText extends TextView {

    private static final int COLOR_SELECTED = 0xFF4E9AED;
    private static final int COLOR_NORMAL = 0xFF999999;

    public IconText(Context context) {
        this(context, null);
    }

    /**
     * This constructor is needed for inflating the view from XML layouts.
     */
    public IconText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        showSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        showSelected(selected);
    }

    private void showSelected(boolean selected) {
        int color = selected ? COLOR_SELECTED : COLOR_NORMAL;
        setTextColor(color);
        // Only drawables present at this moment are tinted; one set later keeps its own colour
        // until the next setSelected.
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                // mutate gives this view its own drawable state, so the filter does not tint other
                // views that share the resource. SRC_IN keeps the icon's shape and replaces its
                // colours.
                drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
