/*
 * Binds the settings layout's views to SettingActivity fields and releases them. The constructor
 * resolves seven ids in the root view, and each must exist with the requested class or ButterKnife
 * throws. Calling unbind nulls the same seven fields.
 */
package com.brarovik.cleanmanage.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovik.cleanmanage.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
    protected T target;

    public SettingActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted text is used only in the error message that names the field which could not
        // be bound.
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
        target.ivCleanAdvertisement = Utils.findRequiredViewAsType(source, R.id.iv_clean_advertisement, "field 'ivCleanAdvertisement'", ImageView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
        target.tvClean = Utils.findRequiredViewAsType(source, R.id.tv_clean, "field 'tvClean'", TextView.class);
        target.tvSpeed =Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
        target.tvAbout =Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'tvAbout'", TextView.class);
        target.tvAdvice =Utils.findRequiredViewAsType(source, R.id.tv_advice, "field 'tvAdvice'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Only one unbind is allowed: target is cleared first, so a second call fails at this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBack = null;
        target.ivCleanAdvertisement = null;
        target.titleLayout = null;
        target.tvClean =null;
        target.tvSpeed =null;
        target.tvAbout =null;
        target.tvAdvice =null;
    }
}
