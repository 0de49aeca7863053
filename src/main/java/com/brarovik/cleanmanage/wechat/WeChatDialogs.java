/*
 * Builds the dialogs used by the file screens. createDialog and createDeleteDialog apply the
 * shared dialog theme, and every helper except createProgressDialog sets the same window animation
 * style. None of them calls show, so callers set cancelability and show the dialog themselves.
 */
package com.brarovik.cleanmanage.wechat;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.wechat.view.AddTrustDialog;
import com.brarovik.cleanmanage.wechat.view.ExportProgressDialog;
import com.brarovik.cleanmanage.wechat.view.ListDialog;

public class WeChatDialogs {

    public static StyledDialog createDialog(Context context, int layout) {
        StyledDialog dialog = new StyledDialog(context, R.style.dialog);
        dialog.setContentView(layout);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_style;
        return dialog;
    }

    /**
     * A null listener leaves that button without a listener set here.
     */
    public static Dialog createDeleteDialog(Context context, int layoutId, String title, String message, String yes, String no, View.OnClickListener yesListener, View.OnClickListener noListener) {
        Dialog dialog;
        // The title, message and two button views looked up below are expected only in the
        // dialog_filedelete layout. Any other layout is just set as the content view, and the text
        // and listener arguments are ignored.
        if (R.layout.dialog_filedelete == layoutId) {
            dialog = new Dialog(context, R.style.dialog);
            dialog.setContentView(layoutId);

            TextView titleView = dialog.findViewById(R.id.dialog_title);
            TextView explanation = dialog.findViewById(R.id.dialog_message);
            Button positiveButton = dialog.findViewById(R.id.dialog_btn0);
            Button negativeButton = dialog.findViewById(R.id.dialog_btn1);
            titleView.setText(title);
            explanation.setText(message);
            positiveButton.setText(yes);
            negativeButton.setText(no);

            if (yesListener != null) {
                positiveButton.setOnClickListener(yesListener);
            }
            if (noListener != null) {
                negativeButton.setOnClickListener(noListener);
            }

            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_style;
        } else {
            dialog = new Dialog(context, R.style.dialog);
            dialog.setContentView(layoutId);
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_style;
        }
        return dialog;
    }

    public static AddTrustDialog createLoadingDialog(Context context) {
        AddTrustDialog dialog = new AddTrustDialog(context);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_style;
        return dialog;
    }

    public static ListDialog createListDialog(Context context, BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
        ListDialog dialog = new ListDialog(context, adapter, listener);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_style;
        return dialog;
    }

    /**
     * Delegates to ExportProgressDialog.create and sets no animation style here.
     */
    public static ExportProgressDialog createProgressDialog(Context context, CharSequence msg) {
        return ExportProgressDialog.create(context, msg);
    }

    /**
     * Adds no behaviour to Dialog; it gives createDialog its own return type.
     */
    public static class StyledDialog extends Dialog {
        public StyledDialog(Context context, int theme) {
            super(context, theme);
        }
    }
}
