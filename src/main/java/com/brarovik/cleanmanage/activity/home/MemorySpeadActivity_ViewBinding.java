/*
 * Fills the two bound view fields of a MemorySpeadActivity from a root view and clears them again
 * on unbind.
 */
package com.brarovik.cleanmanage.activity.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovik.cleanmanage.R;
import com.airbnb.lottie.LottieAnimationView;

public class MemorySpeadActivity_ViewBinding<T extends MemorySpeadActivity> implements Unbinder {
    protected T target;

    public MemorySpeadActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the layout or the view has another type.
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
        target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView, "field 'lottieAnimationView'", LottieAnimationView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.tvBack = null;
        target.lottieAnimationView = null;

        this.target = null;
    }
}
