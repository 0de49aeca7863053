/*
 * Shows a bottom sheet with an editable text field, optionally prefilled and length-limited, plus
 * cancel and confirm buttons. The constructor reads title, initial content and limit from a
 * Bundle. onCreate wires a text watcher that keeps the confirm button hidden until the trimmed
 * text is non-empty and differs from the initial content, and that refreshes the character
 * counter. Confirm hands the trimmed text and the dialog to the input listener, then closes.
 */
package com.brarovik.cleanmanage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brarovik.cleanmanage.Interface.AngDialogInterface;
import com.brarovik.cleanmanage.R;

public class InputAlertDialog extends Dialog {

    private Context context;
    private String title;
    private String content;
    /**
     * Character limit; 0, the value when the bundle lacks the number key, means no length filter
     * and a hidden counter.
     */
    private int maxLength = 0;
    private AngDialogInterface.OnInputAlertClickListener inputClickListener;

    public InputAlertDialog(Context context, Bundle bundle) {
        super(context, R.style.AngDownViewDialog);
        this.context = context;
        if (bundle != null) {
            this.title = bundle.getString("title");
            this.content = bundle.getString("content");
            this.maxLength = bundle.getInt("number");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View layout = LayoutInflater.from(context).inflate(R.layout.ang_view_dialog_down_input, null);
        // 标题
        TextView titleView = layout.findViewById(R.id.tv_date);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // 编辑
        final EditText editText = layout.findViewById(R.id.ed_input);
        // Starting length for the counter, e.g. prefilled "abc" with limit 10 shows 3/10.
        int count = 0;
        if (!TextUtils.isEmpty(content)) {
            count = content.length();
            editText.setText(content);
            // Puts the cursor after the prefilled text.
            editText.setSelection(count);
        }
        final TextView numberView = layout.findViewById(R.id.tv_edit_num);
        if (maxLength > 0) {
            // The LengthFilter rejects input beyond maxLength.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            numberView.setVisibility(View.VISIBLE);
            numberView.setText(count + "/" + maxLength);
        } else {
            numberView.setVisibility(View.GONE);
        }
        // 按钮
        final TextView sureView = layout.findViewById(R.id.dialog_sure);
        // Confirm starts hidden and appears only once the text watcher sees an edit worth
        // submitting.
        sureView.setVisibility(View.GONE);
        TextView cancelView = layout.findViewById(R.id.dialog_cancel);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Surrounding spaces are stripped before the value reaches the listener.
                String content = editText.getText().toString().trim();
                if (inputClickListener != null) {
                    inputClickListener.confirm(InputAlertDialog.this, content);
                }
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            private CharSequence beforeText;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Keeps the text sequence seen before the edit; the counter below reads its
                // length.
                beforeText = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String value = editable.toString().trim();
                if (!TextUtils.isEmpty(value)) {
                    sureView.setVisibility(View.VISIBLE);
                    // Confirm is hidden again when the edit equals the initial content ignoring
                    // case, e.g. initial "Room A" and typed "room a".
                    if (value.equalsIgnoreCase(content)) {
                        sureView.setVisibility(View.GONE);
                    }
                } else {
                    sureView.setVisibility(View.GONE);
                }
                // The counter caps at the limit, e.g. a length of 12 with limit 10 shows 10/10.
                if (beforeText.length() >= maxLength) {
                    numberView.setText(maxLength + "/" + maxLength);
                } else {
                    numberView.setText(beforeText.length() + "/" + maxLength);
                }
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Asks the window to keep the soft keyboard shown once the field gains focus.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        setContentView(layout);

        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            // Full width and content height at the bottom edge, the same sizing as the bottom list
            // sheet.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            //去掉dialog默认的padding
            window.setBackgroundDrawableResource(R.color.ang_white);
            window.setWindowAnimations(R.style.AngDownDialogAnim);
        }
    }

    public void setInputClickListener(AngDialogInterface.OnInputAlertClickListener listener) {
        this.inputClickListener = listener;
    }
}
