/*
 * Shows a centred dialog whose whole content is a layout resource named in the Bundle, with an
 * optional text placed in that layout's tv_dialog_content view, over a transparent window
 * background.
 */
package com.brarovik.cleanmanage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brarovik.cleanmanage.R;

public class LayoutDialog extends Dialog {

    private Context context;
    private String title;
    /**
     * Layout inflated by onCreate; when a title is set, that layout must contain a
     * tv_dialog_content TextView to receive it.
     */
    private int resourceId;

    public LayoutDialog(Context context, Bundle bundle) {
        super(context, R.style.AngAlertDialog);
        this.context = context;
        if (bundle != null) {
            title = bundle.getString("title");
            resourceId = bundle.getInt("resource_id");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View layout = LayoutInflater.from(context).inflate(resourceId, null);

        TextView contentTextView = layout.findViewById(R.id.tv_dialog_content);
        if (!TextUtils.isEmpty(title)) {
            contentTextView.setText(title);
        }
        setContentView(layout);

        Window window = getWindow();
        if (window != null) {
            // Transparent so the inflated layout's own background shows instead of the window's.
            window.setBackgroundDrawableResource(R.color.ang_transparent);
        }
    }
}
