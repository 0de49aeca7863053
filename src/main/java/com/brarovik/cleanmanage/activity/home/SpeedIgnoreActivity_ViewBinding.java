/*
 * Looks up the seven bound views of a SpeedIgnoreActivity in the given root view and writes them
 * into its fields, then sets all of them back to null on unbind.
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

public class SpeedIgnoreActivity_ViewBinding<T extends SpeedIgnoreActivity> implements Unbinder {
    protected T target;

    public SpeedIgnoreActivity_ViewBinding(T target, View source) {
        // The target is kept so unbind can reach the same fields later.
        this.target = target;

        // Each lookup throws when the id is missing from the layout or names a view of another
        // type, so a layout change fails here at bind time rather than later.
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
        target.ivCleanAdvertisement = Utils.findRequiredViewAsType(source, R.id.iv_clean_advertisement, "field 'ivCleanAdvertisement'", ImageView.class);
        target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is cleared at the end, so calling unbind twice lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.tvBack = null;
        target.ivCleanAdvertisement = null;
        target.tvTitleRight = null;
        target.titleLayout = null;
        target.mRecyclerView = null;
        target.tvNoData = null;
        target.tvSubmit = null;

        this.target = null;
    }
}
