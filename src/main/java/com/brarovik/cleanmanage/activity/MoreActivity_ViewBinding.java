/*
 * Binds the category screen's views to MoreActivity fields and releases them. The constructor
 * resolves nine ids against the root view and assigns them. Each id must exist and hold a view of
 * the requested class. Calling unbind, allowed once, drops the target and nulls the same nine
 * fields.
 */
package com.brarovik.cleanmanage.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovik.cleanmanage.R;

public class MoreActivity_ViewBinding<T extends MoreActivity> implements Unbinder {
    protected T target;

    public MoreActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The string argument only names the field in the exception ButterKnife throws when the id
        // is missing or the view has another class.
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
        target.ivCleanAdvertisement = Utils.findRequiredViewAsType(source, R.id.iv_clean_advertisement, "field 'ivCleanAdvertisement'", ImageView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
        target.tvPic =Utils.findRequiredViewAsType(source, R.id.tv_pic, "field 'tvPic'", TextView.class);
        target.tvMusic =Utils.findRequiredViewAsType(source, R.id.tv_music, "field 'tvMusic'", TextView.class);
        target.tvVideo =Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
        target.tvFile =Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tvFile'", TextView.class);
        target.tvApk =Utils.findRequiredViewAsType(source, R.id.tv_apk, "field 'tvApk'", TextView.class);
        target.tvZip =Utils.findRequiredViewAsType(source, R.id.tv_zip, "field 'tvZip'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Clearing target before the fields means a repeated call hits this check and throws,
        // rather than nulling the fields of an activity already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBack = null;
        target.ivCleanAdvertisement = null;
        target.titleLayout = null;
        target.tvPic =null;
        target.tvMusic =null;
        target.tvVideo =null;
        target.tvFile =null;
        target.tvApk =null;
        target.tvZip =null;
    }
}
