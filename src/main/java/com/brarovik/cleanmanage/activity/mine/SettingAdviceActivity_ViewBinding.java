/*
 * Generated view binding for SettingAdviceActivity. The constructor looks up each annotated view
 * by id inside the source view, casts it to the field's type and stores it on the target. unbind
 * later sets those same fields back to null.
 */
package com.brarovik.cleanmanage.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.view.MadeButton;

public class SettingAdviceActivity_ViewBinding<T extends SettingAdviceActivity> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType throws, naming the quoted field, when an id is missing from the layout
   * or its view has another type, so a layout mismatch surfaces at bind time.
   */
  public SettingAdviceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.ivCleanAdvertisement = Utils.findRequiredViewAsType(source, R.id.iv_clean_advertisement, "field 'ivCleanAdvertisement'", ImageView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
    target.edInput = Utils.findRequiredViewAsType(source, R.id.ed_input, "field 'edInput'", EditText.class);
    target.tvEditNum = Utils.findRequiredViewAsType(source, R.id.tv_edit_num, "field 'tvEditNum'", TextView.class);
    target.btnSubmitFeedback = Utils.findRequiredViewAsType(source, R.id.btn_submit_feedback, "field 'btnSubmitFeedback'", MadeButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here, because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.ivCleanAdvertisement = null;
    target.tvTitleRight = null;
    target.titleLayout = null;
    target.edInput = null;
    target.tvEditNum = null;
    target.btnSubmitFeedback = null;

    this.target = null;
  }
}
