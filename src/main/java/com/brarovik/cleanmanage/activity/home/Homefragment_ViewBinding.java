/*
 * Binds Homefragment's annotated view fields to views in the fragment's root view and clears them
 * on unbind, which the fragment calls from onDestroyView.
 */
package com.brarovik.cleanmanage.activity.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovik.cleanmanage.R;
import com.airbnb.lottie.LottieAnimationView;

public class Homefragment_ViewBinding<T extends Homefragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if its id is missing from source or holds a view of another type, so the
   * layout must hold all ten views.
   */
  public Homefragment_ViewBinding(T target, View source) {
    this.target = target;

    target.llTab1 = Utils.findRequiredViewAsType(source, R.id.ll_tab1, "field 'llTab1'", LinearLayout.class);
    target.llTab2 = Utils.findRequiredViewAsType(source, R.id.ll_tab2, "field 'llTab2'", LinearLayout.class);
    target.llTab3 = Utils.findRequiredViewAsType(source, R.id.ll_tab3, "field 'llTab3'", LinearLayout.class);
    target.llTab4 = Utils.findRequiredViewAsType(source, R.id.ll_tab4, "field 'llTab4'", LinearLayout.class);
    target.llTab5 = Utils.findRequiredViewAsType(source, R.id.ll_tab5, "field 'llTab5'", LinearLayout.class);
    target.llTab6 = Utils.findRequiredViewAsType(source, R.id.ll_tab6, "field 'llTab6'", LinearLayout.class);
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.tvLj = Utils.findRequiredViewAsType(source, R.id.tv_lj, "field 'tvLj'", TextView.class);
    target.llClean = Utils.findRequiredViewAsType(source, R.id.ll_clean, "field 'llClean'", LinearLayout.class);
    target.tvUsed = Utils.findRequiredViewAsType(source, R.id.tv_used, "field 'tvUsed'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // From here on the fragment's view fields are null, so nothing may touch them, including the
    // count-up writing to tvLj, which onDestroyView therefore cancels first.
    target.llTab1 = null;
    target.llTab2 = null;
    target.llTab3 = null;
    target.llTab4 = null;
    target.llTab5 = null;
    target.llTab6 = null;
    target.lottieAnimationView = null;
    target.tvLj = null;
    target.llClean = null;
    target.tvUsed = null;

    this.target = null;
  }
}
