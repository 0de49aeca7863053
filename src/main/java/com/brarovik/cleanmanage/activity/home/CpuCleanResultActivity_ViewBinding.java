/*
 * Binds CpuCleanResultActivity's annotated view fields to views in a source view and clears them
 * again on unbind.
 */
package com.brarovik.cleanmanage.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovik.cleanmanage.R;

public class CpuCleanResultActivity_ViewBinding<T extends CpuCleanResultActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if its id is missing from source or holds a view of another type, so the
   * layout must hold all six views.
   */
  public CpuCleanResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.ivCleanAdvertisement = Utils.findRequiredViewAsType(source, R.id.iv_clean_advertisement, "field 'ivCleanAdvertisement'", ImageView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvNumSize = Utils.findRequiredViewAsType(source, R.id.tv_num_size, "field 'tvNumSize'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields leaves the activity with no references to its views.
    target.tvBack = null;
    target.ivCleanAdvertisement = null;
    target.tvTitleRight = null;
    target.titleLayout = null;
    target.tvInfo = null;
    target.tvNumSize = null;

    this.target = null;
  }
}
