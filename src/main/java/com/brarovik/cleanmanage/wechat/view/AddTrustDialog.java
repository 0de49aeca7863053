/*
 * A themed dialog that shows an icon, a name and an add button from the dia_add_trust layout. Its
 * views are looked up once in onCreate. The setters check for null and do nothing if that lookup
 * has not happened yet.
 */
package com.brarovik.cleanmanage.wechat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarovik.cleanmanage.R;

public class AddTrustDialog extends Dialog {
    private Context context;
    private ImageView iconView;
    private TextView nameView;
    private TextView addButton;

    /**
     * The context is kept in a field, and the DialogTheme style is applied to the whole dialog
     * window.
     */
    public AddTrustDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_add_trust);
        bindView();
    }

    /**
     * The views exist only after onCreate. Until the dialog is shown, setIconResource, setNameText,
     * setButtonText and setOnAddClickListener are silently ignored.
     */
    private void bindView() {
        iconView = findViewById(R.id.iv_icon);
        nameView = findViewById(R.id.tv_name);
        addButton = findViewById(R.id.btn_add_trust);

    }

    public void setIconResource(int resId) {
        if (iconView != null)
            iconView.setImageResource(resId);
    }

    /**
     * If bindView has not yet set the field, this looks the icon up directly, so it can return
     * before the dialog has been shown.
     */
    public ImageView getIconView() {
        if (iconView == null)
            iconView = findViewById(R.id.iv_icon);
        return iconView;
    }

    /**
     * A null or empty name is skipped, so the text from the layout stays; the same rule applies in
     * setButtonText.
     */
    public void setNameText(String name) {
        if (!TextUtils.isEmpty(name) && nameView != null)
            nameView.setText(name);
    }

    public void setButtonText(String text) {
        if (!TextUtils.isEmpty(text) && addButton != null)
            addButton.setText(text);
    }

    public void setOnAddClickListener(View.OnClickListener listener) {
        if (addButton != null)
            addButton.setOnClickListener(listener);
    }
}
