/*
 * Connects the seven bound views of a SpeedIgnoreDetaileActivity, including the SpinKitView
 * spinner, to its fields from a root view, and sets them all to null on unbind.
 */
package com.brarovik.cleanmanage.activity.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovik.cleanmanage.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class SpeedIgnoreDetaileActivity_ViewBinding<T extends SpeedIgnoreDetaileActivity> implements Unbinder {
    protected T target;

    public SpeedIgnoreDetaileActivity_ViewBinding(T target, View source) {
        // Storing the target lets unbind null the same fields and marks the binding as live.
        this.target = target;

        // A missing id or a view of another type throws here, naming the field in the message, for
        // example "field 'tvBack'".
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
        target.ivCleanAdvertisement = Utils.findRequiredViewAsType(source, R.id.iv_clean_advertisement, "field 'ivCleanAdvertisement'", ImageView.class);
        target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // After the first unbind the target is null, so a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.tvBack = null;
        target.ivCleanAdvertisement = null;
        target.tvTitleRight = null;
        target.titleLayout = null;
        target.mRecyclerView = null;
        target.tvSubmit = null;
        target.spinKit = null;

        // Dropping the reference means this binding no longer holds the activity.
        this.target = null;
    }
}
