/*
 * Connects DeepCleanResultActivity's annotated fields, including the three headings and their
 * grids, to the views under the given root, and later clears them. Each required lookup raises an
 * error naming the field if the id is missing or the view has the wrong type. unbind nulls all
 * nine fields and then the target, so calling it twice throws IllegalStateException.
 */
package com.brarovik.cleanmanage.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovik.cleanmanage.R;

public class DeepCleanResultActivity_ViewBinding<T extends DeepCleanResultActivity> implements Unbinder {
  protected T target;

  public DeepCleanResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A plain View field, so this lookup skips the type check.
    target.topView = Utils.findRequiredView(source, R.id.top_view, "field 'topView'");
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.tvNumSize = Utils.findRequiredViewAsType(source, R.id.tv_num_size, "field 'tvNumSize'", TextView.class);
    target.tvM1 = Utils.findRequiredViewAsType(source, R.id.tv_M1, "field 'tvM1'", TextView.class);
    target.rv1 = Utils.findRequiredViewAsType(source, R.id.rv1, "field 'rv1'", RecyclerView.class);
    target.tvM2 = Utils.findRequiredViewAsType(source, R.id.tv_M2, "field 'tvM2'", TextView.class);
    target.rv2 = Utils.findRequiredViewAsType(source, R.id.rv2, "field 'rv2'", RecyclerView.class);
    target.tvM3 = Utils.findRequiredViewAsType(source, R.id.tv_M3, "field 'tvM3'", TextView.class);
    target.rv3 = Utils.findRequiredViewAsType(source, R.id.rv3, "field 'rv3'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Null here means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topView = null;
    target.tvBack = null;
    target.tvNumSize = null;
    target.tvM1 = null;
    target.rv1 = null;
    target.tvM2 = null;
    target.rv2 = null;
    target.tvM3 = null;
    target.rv3 = null;

    this.target = null;
  }
}
