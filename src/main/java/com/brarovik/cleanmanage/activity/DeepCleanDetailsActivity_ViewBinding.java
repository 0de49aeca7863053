/*
 * Connects DeepCleanDetailsActivity's seven annotated view fields to views found under the given
 * root and clears them on unbind. Each lookup fails with an error naming the field when the id is
 * missing or the view has another type, so the layout and the fields must stay in step. After
 * unbind the target is dropped, and a second call throws IllegalStateException.
 */
package com.brarovik.cleanmanage.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovik.cleanmanage.R;

public class DeepCleanDetailsActivity_ViewBinding<T extends DeepCleanDetailsActivity> implements Unbinder {
  protected T target;

  public DeepCleanDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Looked up without a type check because the field is a plain View.
    target.topView = Utils.findRequiredView(source, R.id.top_view, "field 'topView'");
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", RelativeLayout.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvMb = Utils.findRequiredViewAsType(source, R.id.tv_mb, "field 'tvMb'", TextView.class);
    target.tvLj = Utils.findRequiredViewAsType(source, R.id.tv_lj, "field 'tvLj'", TextView.class);
    target.tvClean = Utils.findRequiredViewAsType(source, R.id.tv_clean, "field 'tvClean'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topView = null;
    target.llBack = null;
    target.tvResult = null;
    target.tvMb = null;
    target.tvLj = null;
    target.tvClean = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
