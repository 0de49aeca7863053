/*
 * Wires the views of a MineFragment: the constructor finds each required view by id in the given
 * root view and stores it in the matching fragment field, and unbind clears those fields again.
 * Each lookup passes the field's name, so a missing id or a view of another type fails with an
 * exception that names the field. After unbind the binding holds no target, and a second unbind
 * throws IllegalStateException.
 */
package com.brarovik.cleanmanage.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.view.rclayout.RCImageView;

/**
 * The type bound allows subclasses of the fragment to reuse these lookups.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind, and used by unbind to detect a repeated call.
     */
    protected T target;

    public MineFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails fast if the layout lacks the id, so all seventeen ids must exist in
        // the inflated layout.
        target.ivHeadPic = Utils.findRequiredViewAsType(source, R.id.iv_head_pic, "field 'ivHeadPic'", RCImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvCodeCopy = Utils.findRequiredViewAsType(source, R.id.tv_code_copy, "field 'tvCodeCopy'", TextView.class);
        target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
        target.tvSigned = Utils.findRequiredViewAsType(source, R.id.tv_signed, "field 'tvSigned'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.tvMoneyJb = Utils.findRequiredViewAsType(source, R.id.tv_money_jb, "field 'tvMoneyJb'", TextView.class);
        target.tvCleanSize = Utils.findRequiredViewAsType(source, R.id.tv_clean_size, "field 'tvCleanSize'", TextView.class);
        target.tvCleanCount = Utils.findRequiredViewAsType(source, R.id.tv_clean_count, "field 'tvCleanCount'", TextView.class);
        target.tvTabMessage = Utils.findRequiredViewAsType(source, R.id.tv_tab_message, "field 'tvTabMessage'", TextView.class);
        target.tvTabTx = Utils.findRequiredViewAsType(source, R.id.tv_tab_tx, "field 'tvTabTx'", TextView.class);
        target.tvTabShare = Utils.findRequiredViewAsType(source, R.id.tv_tab_share, "field 'tvTabShare'", TextView.class);
        target.tvTabShareCode = Utils.findRequiredViewAsType(source, R.id.tv_tab_share_code, "field 'tvTabShareCode'", TextView.class);
        target.tvMoneyGl = Utils.findRequiredViewAsType(source, R.id.tv_money_gl, "field 'tvMoneyGl'", TextView.class);
        target.tvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tvSetting'", TextView.class);
        target.llMoney = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'llMoney'", LinearLayout.class);
        target.llMoneyJb = Utils.findRequiredViewAsType(source, R.id.ll_money_jb, "field 'llMoneyJb'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing each field lets late network callbacks in the fragment see null instead of a
        // detached view.
        target.ivHeadPic = null;
        target.tvUserName = null;
        target.tvCodeCopy = null;
        target.tvSign = null;
        target.tvSigned = null;
        target.tvMoney = null;
        target.tvMoneyJb = null;
        target.tvCleanSize = null;
        target.tvCleanCount = null;
        target.tvTabMessage = null;
        target.tvTabTx = null;
        target.tvTabShare = null;
        target.tvTabShareCode = null;
        target.tvMoneyGl = null;
        target.tvSetting = null;
        target.llMoney = null;
        target.llMoneyJb = null;

        // Dropping the target makes any later unbind throw instead of clearing the fields twice.
        this.target = null;
    }
}
