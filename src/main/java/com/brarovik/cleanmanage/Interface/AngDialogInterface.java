/*
 * Defines the callbacks the dialog classes invoke when the user acts: cancel and confirm pairs for
 * alert, wheel and input prompts, and one click callback for list items, several passing the
 * Dialog so the receiver can close it.
 */
package com.brarovik.cleanmanage.Interface;

import android.app.Dialog;
import android.view.View;

public interface AngDialogInterface {
    /**
     * 弹出框事件
     */
    interface OnAlertClickListener {
        void cancel();

        void confirm(Dialog baseDialog);
    }

    /**
     * 弹出框事件
     */
    interface OnWheelClickListener {
        void cancel();

        void confirm(String date, int position);
    }

    /**
     * 弹出框Item事件
     */
    interface OnItemAlertClickListener {
        void onClick(Dialog baseDialog, View view);
    }

    /**
     * 输入弹出框事件
     */
    interface OnInputAlertClickListener {
        void cancel();

        void confirm(Dialog baseDialog, String inputContent);
    }
}
