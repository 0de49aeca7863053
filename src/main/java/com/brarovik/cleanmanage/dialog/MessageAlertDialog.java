/*
 * Shows a centred alert with an optional title and message and up to two buttons laid side by
 * side. The constructor pulls title, message, labels and colours from a Bundle, and onCreate
 * builds each button with equal weight and a vertical divider between them. The first button calls
 * cancel and closes the dialog, while the second calls confirm and leaves the dialog open. Without
 * an alert listener neither button does anything.
 */
package com.brarovik.cleanmanage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarovik.cleanmanage.Interface.AngDialogInterface;
import com.brarovik.cleanmanage.R;

public class MessageAlertDialog extends Dialog {

    private Context context;
    private String title;
    private String message;
    /**
     * Button labels: index 0 is the cancel button and index 1 the confirm button, and entries past
     * two are ignored.
     */
    private String[] items;
    /**
     * Text colours matched to items by index, so there must be at least as many colours as buttons
     * shown.
     */
    private int[] colors;
    private AngDialogInterface.OnAlertClickListener alertClickListener;

    public MessageAlertDialog(Context context, Bundle bundle) {
        super(context, R.style.AngAlertDialog);
        this.context = context;
        if (bundle != null) {
            title = bundle.getString("title");
            message = bundle.getString("message");
            items = bundle.getStringArray("string_array");
            colors = bundle.getIntArray("int_array");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        View layout = LayoutInflater.from(context).inflate(R.layout.ang_view_dialog_alert_msg, null);

        TextView titleTextView = layout.findViewById(R.id.titleTextView);
        TextView messageTextView = layout.findViewById(R.id.messageTextView);
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageTextView.setText(message);
        } else {
            messageTextView.setVisibility(View.GONE);
        }

        LinearLayout buttonLayout = layout.findViewById(R.id.buttonLayout);
        // Buttons appear only when both labels and colours are given; otherwise the alert has no
        // buttons at all.
        if (items != null && colors != null) {
            // Capped at two, e.g. three labels yield just the first two buttons.
            for (int i = 0; i < items.length && i < 2; i++) {
                // Button
                TextView textView = new TextView(context);
                // Equal weight 1 on each button lets the layout share the row's space between them
                // evenly.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        context.getResources().getDimensionPixelSize(R.dimen.ang_dp_44), 1
                );
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.ang_dp_14));
                textView.setTextColor(colors[i]);
                textView.setText(items[i]);
                textView.setBackgroundResource(R.drawable.ang_click_item_selecter);
                // Copy of i for the click listener, since the anonymous class can capture only an
                // effectively final local.
                int index = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (alertClickListener != null) {
                            // Index 0 cancels and closes; the confirm branch does not dismiss, so
                            // the listener must close the dialog through the Dialog it receives.
                            if (index == 0) {
                                alertClickListener.cancel();
                                dismiss();
                            } else {
                                alertClickListener.confirm(MessageAlertDialog.this);
                            }
                        }
                    }
                });
                // Line
                if (i != 0) {
                    // A divider 1px wide and full height sits between the two buttons.
                    View lineView = new View(context);
                    LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
                            context.getResources().getDimensionPixelSize(R.dimen.ang_px_1),
                            LinearLayout.LayoutParams.MATCH_PARENT
                    );
                    lineView.setLayoutParams(lineLayoutParams);
                    lineView.setBackgroundColor(context.getResources().getColor(R.color.ang_color_line));
                    buttonLayout.addView(lineView);
                }
                buttonLayout.addView(textView);
            }
        }
        setContentView(layout);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.ang_transparent);
        }
    }

    /**
     * Without this listener neither button responds, and the cancel button does not dismiss.
     */
    public void setAlertClickListener(AngDialogInterface.OnAlertClickListener listener) {
        this.alertClickListener = listener;
    }
}
