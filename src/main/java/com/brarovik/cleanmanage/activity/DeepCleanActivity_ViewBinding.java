/*
 * Connects DeepCleanActivity's annotated view fields to the views under the given root and
 * releases them again. The constructor looks up each id under source, checks its class and writes
 * it into the target's field. The quoted field name appears in the error raised when a view is
 * absent or of another type. unbind nulls every field and then the target, so a second call throws
 * IllegalStateException.
 */
package com.brarovik.cleanmanage.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.view.DeepCleanBar;

public class DeepCleanActivity_ViewBinding<T extends DeepCleanActivity> implements Unbinder {
  protected T target;

  public DeepCleanActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", RelativeLayout.class);
    target.tvCleanAd = Utils.findRequiredViewAsType(source, R.id.tv_clean_ad, "field 'tvCleanAd'", TextView.class);
    target.tvCleanCache = Utils.findRequiredViewAsType(source, R.id.tv_clean_cache, "field 'tvCleanCache'", TextView.class);
    target.tvCleanApk = Utils.findRequiredViewAsType(source, R.id.tv_clean_apk, "field 'tvCleanApk'", TextView.class);
    // topView is declared as a plain View, so this lookup has no type check.
    target.topView = Utils.findRequiredView(source, R.id.top_view, "field 'topView'");
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", DeepCleanBar.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.tvCleanAd = null;
    target.tvCleanCache = null;
    target.tvCleanApk = null;
    target.topView = null;
    target.progressbar = null;
    target.llMain = null;

    this.target = null;
  }
}
