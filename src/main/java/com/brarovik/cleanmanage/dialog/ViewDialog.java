/*
 * Wraps a caller-built view in a centred Dialog with a transparent window background. The dialog
 * takes its Context from that view. show and dismiss check the current state, so repeating either
 * call does nothing when the dialog is already showing or already closed.
 */
package com.brarovik.cleanmanage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.brarovik.cleanmanage.R;

/**
 * 屏幕中央弹出框
 */
public class ViewDialog {

    private Context context;
    private Dialog dialog;

    /**
     * 构造函数
     *
     * @param layout 布局
     */
    public ViewDialog(View layout) {
        this.initDialog(layout);
    }

    /**
     * 初始化Dialog
     *
     * @param layout 布局
     */
    private void initDialog(View layout) {
        // The dialog is created with the view's own Context rather than one passed in separately.
        context = layout.getContext();

        // 创建 Dialog
        dialog = new Dialog(context, R.style.AngAlertDialog);

        // 设置布局
        dialog.setContentView(layout);

        Window window = dialog.getWindow();
        if (window != null) {
            // 去掉dialog默认的padding
            window.setBackgroundDrawableResource(R.color.ang_transparent);
        }
    }

    /**
     * 是否可以手动关闭Dialog
     *
     * @param cancelable 是否可以手动关闭Dialog
     */
    public void setCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    /**
     * 展示弹出框
     */
    public void show() {
        // Calling show while the dialog is already showing does nothing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 关闭弹出框
     */
    public void dismiss() {
        // Calling dismiss while the dialog is not showing does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
