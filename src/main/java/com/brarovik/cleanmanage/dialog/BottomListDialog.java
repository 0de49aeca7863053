/*
 * Builds a bottom-anchored sheet listing text items, each in its own colour, above a cancel
 * button. The constructor copies title, items and colours out of a Bundle, and onCreate then
 * inflates the layout. It adds one clickable row per item with dividers between rows and sizes the
 * window to full width at the screen bottom. Tapping a row reports that row's view to the item
 * listener and closes the sheet, while cancel only closes it.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarovik.cleanmanage.Interface.AngDialogInterface;
import com.brarovik.cleanmanage.R;

public class BottomListDialog extends Dialog {

    private Context context;
    private String title;
    /**
     * Row labels, paired by index with colors, so colors needs at least as many entries as items.
     */
    private String[] items;
    private int[] colors;
    private AngDialogInterface.OnItemAlertClickListener itemClickListener;

    /**
     * Reads the keys title, string_array and int_array; a null bundle leaves all three null, which
     * hides the title and adds no rows.
     */
    public BottomListDialog(Context context, Bundle bundle) {
        super(context, R.style.AngDownViewDialog);
        this.context = context;
        if (bundle != null) {
            title = bundle.getString("title");
            items = bundle.getStringArray("string_array");
            colors = bundle.getIntArray("int_array");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        View layout = LayoutInflater.from(context).inflate(R.layout.ang_view_dialog_down_item, null);
        // 标题
        TextView titleTextView = layout.findViewById(R.id.titleTextView);
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        // 取消
        TextView cancelTextView = layout.findViewById(R.id.tv_cancel);
        cancelTextView.setText(context.getString(R.string.ang_cancel));
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        LinearLayout itemLayout = layout.findViewById(R.id.itemLayout);
        // Rows are built only when both arrays are present; with either missing the sheet shows
        // just the title and cancel.
        if (items != null && colors != null) {
            for (int i = 0; i < items.length; i++) {
                // Item
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        context.getResources().getDimensionPixelSize(R.dimen.ang_dp_40)
                );
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(0, 0, 0, 0);
                // The dimension is already resolved to pixels, so the size is passed as
                // COMPLEX_UNIT_PX to avoid scaling it a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.ang_sp_14));
                textView.setTextColor(colors[i]);
                textView.setText(items[i]);
                textView.setBackgroundResource(R.drawable.ang_click_item_selecter);
                // The view id is the item index, so a listener can recover the chosen position
                // with view.getId(), e.g. 0 for the first row.
                textView.setId(i);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onClick(BottomListDialog.this, view);
                        }
                        // The sheet closes after every row tap, whether or not a listener is set.
                        dismiss();
                    }
                });
                // Line
                if (i != 0) {
                    // Dividers go only before rows after the first, so three items give row, line,
                    // row, line, row.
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
            window.getDecorView().setPadding(0, 0, 0, 0);
            // Full width and content height, pinned to the bottom, so the sheet spans the screen
            // and grows with its row count.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            //去掉dialog默认的padding
            window.setBackgroundDrawableResource(R.color.ang_white);
            window.setWindowAnimations(R.style.AngDownDialogAnim);
        }
    }

    /**
     * Must be set before a row is tapped; with none set, taps just close the sheet.
     */
    public void setItemClickListener(AngDialogInterface.OnItemAlertClickListener listener) {
        this.itemClickListener = listener;
    }
}
