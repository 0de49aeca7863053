/*
 * Fills MainActivity's view fields from an inflated layout and later clears them. The constructor
 * looks up each view by id in the root view and assigns it to the matching field. Calling unbind
 * drops the held activity and nulls the same five fields, and it may be called only once.
 */
package com.brarovik.cleanmanage.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.view.IconText;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    protected T target;

    public MainActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Every lookup is required: ButterKnife throws if the id is absent or the view has another
        // class, and the quoted text names the field in that error.
        target.mContent = Utils.findRequiredViewAsType(source, R.id.mContent, "field 'mContent'", FrameLayout.class);
        target.mIconText1 = Utils.findRequiredViewAsType(source, R.id.mIconText1, "field 'mIconText1'", IconText.class);
        target.mIconText2 = Utils.findRequiredViewAsType(source, R.id.mIconText2, "field 'mIconText2'", IconText.class);
        target.mIconText3 = Utils.findRequiredViewAsType(source, R.id.mIconText3, "field 'mIconText3'", IconText.class);
        target.mLLBottom = Utils.findRequiredViewAsType(source, R.id.mLLBottom, "field 'mLLBottom'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Because target is cleared before the fields are nulled, a second unbind fails here
        // instead of touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContent = null;
        target.mIconText1 = null;
        target.mIconText2 = null;
        target.mIconText3 = null;
        target.mLLBottom = null;
    }
}
