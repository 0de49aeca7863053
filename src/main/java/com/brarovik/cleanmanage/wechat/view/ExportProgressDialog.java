/*
 * A non-cancellable dialog with a horizontal bar, a percentage and a "progress/max" label. Values
 * set before the views exist are kept in pendingProgress and max, and onCreate applies them. Label
 * updates go through a main-thread Handler. scheduleUpdate only queues message 0 when none is
 * already waiting, so many setProgress calls collapse into one refresh that reads the bar's
 * current progress.
 */
package com.brarovik.cleanmanage.wechat.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.utils.FormatUtils;

public class ExportProgressDialog extends Dialog {
    private static final int STYLE_HORIZONTAL = 1;
    private final int style = STYLE_HORIZONTAL;
    ProgressBar progressBar;
    TextView percentageView;
    TextView progressTextView;
    TextView titleView;

    public ExportProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    private boolean started;
    private int pendingProgress;
    private CharSequence title;

    private int max = 100;

    private Handler updateHandler;

    /**
     * setTitle is overridden to only store the text, and onCreate copies it into titleView.
     */
    public static ExportProgressDialog create(Context context, CharSequence message) {
        ExportProgressDialog dialog = new ExportProgressDialog(context, R.style.dialog);
        dialog.setTitle(message);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.export_progress);

        titleView = findViewById(R.id.dialog_title);
        titleView.setText(title);
        percentageView = findViewById(R.id.tv_percentage);
        progressTextView = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.pb);
        if (style == STYLE_HORIZONTAL) {
            // The no-argument Handler is bound to the looper of the thread running onCreate, so
            // the labels are updated on the UI thread.
            this.updateHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    /* Update the number and percent */
                    int progress = progressBar.getProgress();
                    percentageView.setText(FormatUtils.percent(progress, max));
                    progressTextView.setText(String.valueOf(progress) + "/" + max);
                }
            };
            // A max of zero or less stays in the field but is not sent to the bar.
            if (max > 0) {
                setMax(max);
            }
            if (pendingProgress > 0) {
                progressBar.setProgress(pendingProgress);
            }
            scheduleUpdate();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    /**
     * Before onStart, the value is only buffered. On the first show, onCreate runs before onStart
     * and applies it.
     */
    public void setProgress(int value) {
        if (started) {
            progressBar.setProgress(value);
            scheduleUpdate();
        } else {
            pendingProgress = value;
        }
    }

    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            this.max = max;
            scheduleUpdate();
        } else {
            this.max = max;
        }
    }

    private void scheduleUpdate() {
        if (style == STYLE_HORIZONTAL && updateHandler != null) {
            if (!updateHandler.hasMessages(0))
                updateHandler.sendEmptyMessage(0);
        }
    }

    /**
     * This only stores the title. Calls made after onCreate do not change the title shown.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }
}
