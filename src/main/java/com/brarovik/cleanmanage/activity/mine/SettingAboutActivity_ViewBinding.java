/*
 * Wires the five views of a SettingAboutActivity by id into its fields, and clears them again on
 * unbind. A missing or wrongly typed view fails at construction with the field's name, and a
 * second unbind throws IllegalStateException.
 */
package com.brarovik.cleanmanage.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovik.cleanmanage.R;

public class SettingAboutActivity_ViewBinding<T extends SettingAboutActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, so null marks a released binding.
     */
    protected T target;

    public SettingAboutActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
        target.ivCleanAdvertisement = Utils.findRequiredViewAsType(source, R.id.iv_clean_advertisement, "field 'ivCleanAdvertisement'", ImageView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvBack = null;
        target.ivCleanAdvertisement = null;
        target.titleLayout = null;
        target.tvVersion = null;
        target.tvAgreement = null;

        // Dropping the target prevents the fields from being cleared twice.
        this.target = null;
    }
}
