/*
 * Shows a centred dialog listing text rows under an optional title; each row reports its view to
 * the item listener and then closes the dialog. Unlike the bottom sheet it wires no cancel control
 * and no per-row colours. Rows share one colour state list, left padding and vertical centring,
 * and the window background is made transparent so the layout supplies the look.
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

public class ListAlertDialog extends Dialog {

    private Context context;
    private String title;
    private String[] items;
    private AngDialogInterface.OnItemAlertClickListener itemClickListener;

    /**
     * Reads title and string_array; without a bundle both stay null, hiding the title and adding
     * no rows.
     */
    public ListAlertDialog(Context context, Bundle bundle) {
        super(context, R.style.AngAlertDialog);
        this.context = context;
        if (bundle != null) {
            title = bundle.getString("title");
            items = bundle.getStringArray("string_array");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        View layout = LayoutInflater.from(context).inflate(R.layout.ang_view_dialog_alert_item, null);

        TextView titleTextView = layout.findViewById(R.id.titleTextView);
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        LinearLayout itemLayout = layout.findViewById(R.id.itemLayout);
        // Only items is required here, since every row uses the same colour.
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                // Item
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        context.getResources().getDimensionPixelSize(R.dimen.ang_dp_40)
                );
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                // Left padding with vertical centring gives left-aligned labels instead of centred
                // ones.
                textView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.ang_dp_20), 0, 0, 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.ang_dp_12));
                // A colour state list lets the text colour follow the row's pressed or selected
                // state.
                textView.setTextColor(context.getResources().getColorStateList(R.color.ang_click_item_color));
                textView.setText(items[i]);
                textView.setBackgroundResource(R.drawable.ang_click_item_selecter);
                // The id equals the item index, so the listener can read the tapped position
                // through view.getId().
                textView.setId(i);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onClick(ListAlertDialog.this, view);
                        }
                        // Closes after every tap, whether or not a listener is set.
                        dismiss();
                    }
                });
                // Line
                if (i != 0) {
                    // Dividers precede each row but the first, giving n minus one lines for n
                    // rows, e.g. 2 for 3 items.
                    View lineView = new View(context);
                    LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            context.getResources().getDimensionPixelSize(R.dimen.ang_px_1)
                    );
                    lineView.setLayoutParams(lineLayoutParams);
                    lineView.setBackgroundColor(context.getResources().getColor(R.color.ang_color_line));
                    itemLayout.addView(lineView);
                }
                itemLayout.addView(textView);
            }
        }
        setContentView(layout);

        Window window = getWindow();
        if (window != null) {
            // Transparent so the inflated layout's own background shows through.
            window.setBackgroundDrawableResource(R.color.ang_transparent);
        }
    }

    /**
     * Receives the dialog and the tapped row view; set it before rows are tapped.
     */
    public void setItemClickListener(AngDialogInterface.OnItemAlertClickListener listener) {
        this.itemClickListener = listener;
    }
}
