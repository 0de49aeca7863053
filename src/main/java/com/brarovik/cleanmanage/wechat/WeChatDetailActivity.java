/*
 * Lists the files of one category in an expandable list and lets the user delete or export the
 * selected ones. initView reads the group position from the launching intent and builds a
 * WechatFilePresenter for it. It closes the screen when that position or its category is missing
 * or empty. Button clicks ask the presenter for counts and space checks, then open confirm dialogs
 * whose buttons call back into the presenter. The presenter reports back through the ScanView
 * methods, most of which post their UI work to the main thread, and these share the dialog fields
 * so a later call can update or dismiss what an earlier one showed.
 */
package com.brarovik.cleanmanage.wechat;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.brarovik.cleanmanage.cleanutils.AppContextHolder;
import com.brarovik.cleanmanage.cleanutils.ToastUtils2;
import com.brarovik.cleanmanage.utils.CleanSetSharedPreferences;
import com.brarovik.cleanmanage.wechat.adapter.PhotoGroupAdapter;
import com.brarovik.cleanmanage.wechat.model.CountStats;
import com.brarovik.cleanmanage.wechat.model.ItemInfo;
import com.brarovik.cleanmanage.wechat.model.ParentCategory;
import com.brarovik.cleanmanage.wechat.presenter.FileCleanContract;
import com.brarovik.cleanmanage.wechat.presenter.WechatFilePresenter;
import com.brarovik.cleanmanage.wechat.view.ExportProgressDialog;
import com.brarovik.cleanmanage.wechat.view.ScanView;

import executor.AppExecutors;

public class WeChatDetailActivity extends BaseActivity implements ScanView {

    private ExpandableListView listView;
    private TextView deleteButton;
    /**
     * One-time export tip shown above the export button; kept so markExportTipSeen and onDestroy
     * can dismiss it.
     */
    PopupWindow tipPopup;
    /**
     * Holds whichever confirm dialog is current, since showExportDialog and showDeleteDialog both
     * assign it and their button listeners cancel it through this field when clicked.
     */
    Dialog exportDialog;
    /**
     * Created on the first showLoadingDialog call and reused after that; refreshList dismisses it
     * once the list has redrawn.
     */
    Dialog loadingDialog;
    /**
     * Set by setLoading(true) and cleared by setLoading(false); showExportProgress only updates it
     * while it is non-null.
     */
    ExportProgressDialog exportProgressDialog;
    Dialog exportResultDialog;
    Dialog singleButtonDialog;
    private View exportButton;
    private FileCleanContract presenter;
    private BaseExpandableListAdapter adapter;
    /**
     * Path label inside the export confirm dialog, looked up again each time that dialog is built.
     */
    private TextView exportPathView;

    @Override
    protected void initView() {
        // A missing extra yields -1, which closes the screen before any view or presenter is set
        // up.
        int groupPosition = getIntent().getIntExtra("wechat_position", -1);
        if (groupPosition == -1) {
            finish();
            return;
        } else {
            presenter = new WechatFilePresenter(this, groupPosition);
        }
        deleteButton = findViewById(R.id.btn_bottom_delete);
        exportButton = findViewById(R.id.btn_export);
        listView = findViewById(R.id.elv);
        final View tip = findViewById(R.id.vs_tip);
        // The presenter supplies the category, so the presenter must exist before this call; a
        // null or empty category leaves nothing to list and the screen closes.
        ParentCategory category = presenter.getWechatData();
        if (category == null || category.isEmpty()) {
            finish();
            return;
        }
        setBackTitle(category.getName());
        // Category type 1 shows the tip view and, further down, hides the export button; every
        // other type hides the tip and offers export.
        if (1 == category.getType()) {
            tip.setVisibility(View.VISIBLE);
        } else {
            tip.setVisibility(View.GONE);
        }
        adapter = new PhotoGroupAdapter(this, presenter, category);
        listView.setAdapter(adapter);
        // Delete also hides the export tip and records it as seen, then asks for confirmation
        // using the selection count read at click time.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WeChatDetailActivity.this.markExportTipSeen();
                int selectedCount = WeChatDetailActivity.this.presenter.getSelectedCount();
                WeChatDetailActivity.this.showDeleteDialog(selectedCount);
            }
        });
        if (1 != category.getType()) {
            exportButton.setVisibility(View.VISIBLE);
            exportButton = findViewById(R.id.btn_export);
            exportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeChatDetailActivity.this.markExportTipSeen();
                    // There are three outcomes. If hasEnoughSpace is false, a toast is shown. A
                    // non-empty export error is shown as HTML in an alert. Otherwise the confirm
                    // dialog opens.
                    if (WeChatDetailActivity.this.presenter.hasEnoughSpace()) {
                        final String limitMessage = presenter.getLimitMessage();
                        if (TextUtils.isEmpty(limitMessage)) {
                            WeChatDetailActivity.this.showExportDialog();
                        } else {
                            WeChatDetailActivity.this.showExportError(limitMessage);
                        }
                    } else {
                        ToastUtils2.show(WeChatDetailActivity.this.getString(R.string.item_space_error));
                    }
                }
            });
            // Runs 500 ms later, posted on the button; showExportTip returns at once if the tip
            // has already been marked seen.
            exportButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WeChatDetailActivity.this.showExportTip();
                }
            }, 500);
        } else {
            exportButton.setVisibility(View.GONE);
        }
        // Assumes the adapter has a group 0. onGroupsRemoved relies on the same group.
        listView.expandGroup(0);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBaseClick(View view) {

    }

    @Override
    protected void onDestroy() {
        // Dismisses each of these dialogs and the popup that is still showing, so none is left
        // attached to the finished activity.
        super.onDestroy();
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (exportProgressDialog != null && exportProgressDialog.isShowing()) {
            exportProgressDialog.dismiss();
        }
        if (exportResultDialog != null && exportResultDialog.isShowing()) {
            exportResultDialog.dismiss();
        }
    }

    /**
     * Places the tip popup just above the export button, using its on-screen position and the
     * popup's measured height. For example, a button top at y=1800 and a tip 120 px high give y =
     * 1800 - 120 - 5 = 1675.
     */
    private void showExportTip() {
        if (isExportTipShown()) {
            return;
        }
        int[] location = new int[2];
        exportButton.getLocationOnScreen(location);
        View view = View.inflate(AppContextHolder.getContext(), R.layout.wechat_export_tip_layout, null);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        tipPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // No background and clipping disabled let the popup be placed partly outside the screen
        // bounds if the button sits near an edge.
        tipPopup.setBackgroundDrawable(null);
        tipPopup.setClippingEnabled(false);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatDetailActivity.this.markExportTipSeen();
            }
        });
        // The content has not been laid out yet, so it is measured with unspecified specs to get
        // its natural height for the offset below.
        view.measure(0, 0);
        int height = view.getMeasuredHeight();
        // Showing a popup while the activity is finishing can fail because its window is going
        // away, so the call is skipped then.
        if (!isFinishing()) {
            // Show the tip just above the export button
            tipPopup.showAtLocation(exportButton, Gravity.NO_GRAVITY, location[0], location[1] - height - 5);
        }
    }

    /**
     * Reads the stored "tip" flag, defaulting to false, so the tip keeps appearing until
     * markExportTipSeen stores true.
     */
    private boolean isExportTipShown() {
        return CleanSetSharedPreferences.getLastSet(AppContextHolder.getContext(), "tip", false);
    }

    /**
     * Called from the delete, export and close-icon clicks: hides the popup if it is up and stores
     * the flag so showExportTip does nothing from then on.
     */
    private void markExportTipSeen() {
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
        CleanSetSharedPreferences.setLastSet(AppContextHolder.getContext(), "tip", true);
    }

    private void showExportDialog() {
        // The count is read once here, and this same value goes into the title and into
        // exportFiles when the user confirms.
        final int count = this.presenter.getSelectedCount();
        this.exportDialog = WeChatDialogs.createDialog(this, R.layout.dialog_export);
        TextView title = this.exportDialog.findViewById(R.id.dialog_title);
        TextView explanation = this.exportDialog.findViewById(R.id.dialog_message);

        this.exportPathView = this.exportDialog.findViewById(R.id.dialog_path);
        Button cancelButton = this.exportDialog.findViewById(R.id.dialog_btn1);
        title.setText(getString(R.string.confir_export_count_file, count));
        // The explanation resource is rendered through Html.fromHtml, so its markup shows as
        // formatting rather than text.
        explanation.setText(Html.fromHtml(getString(R.string.wechat_export_explanation)));
        this.exportPathView.setText(R.string.wechat_export_path);
        cancelButton.setText(R.string.dialog_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportDialog.cancel();
            }
        });
        Button beginButton = this.exportDialog.findViewById(R.id.dialog_btn0);
        beginButton.setText(R.string.begin_export);
        beginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The confirm dialog closes first, then the export starts with the count captured
                // when the dialog opened.
                WeChatDetailActivity.this.exportDialog.cancel();
                WeChatDetailActivity.this.presenter.exportFiles(count);
            }
        });
        this.exportDialog.setCancelable(true);
        this.exportDialog.setCanceledOnTouchOutside(true);
        this.exportDialog.show();
    }

    /**
     * Builds the delete confirmation through WeChatDialogs.createDeleteDialog, which fills title,
     * message, button texts and listeners only for the dialog_filedelete layout passed here. The
     * result is stored in exportDialog, which both listeners read when clicked, so they close this
     * dialog.
     */
    private void showDeleteDialog(final int selectedCount) {
        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportDialog.cancel();
                presenter.deleteSelected();
                // After deleting, the result is flagged so the launching screen learns that the
                // contents changed.
                setResultChanged();
            }
        };
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportDialog.cancel();
            }
        };

        this.exportDialog = WeChatDialogs.createDeleteDialog(
                this,
                R.layout.dialog_filedelete,
                getString(R.string.confir_delete_count_file, selectedCount),
                "永久从设备中删除这些文件,删除后将不可恢复",
                getString(R.string.yes_zh),
                getString(R.string.no_zh),
                confirmListener,
                cancelListener);

        this.exportDialog.setCancelable(true);
        this.exportDialog.setCanceledOnTouchOutside(true);
        this.exportDialog.show();
    }

    private void setResultChanged() {
        // Reuses the launching intent, so the result keeps its original extras, such as
        // wechat_position, and adds flag_change=true.
        Intent intent = getIntent();
        intent.putExtra("flag_change", true);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_we_chat_item;
    }

    private void setBackTitle(String title) {
        // The back label serves both as the screen title and as a button that closes the screen.
        TextView textView = findViewById(R.id.tv_back);
        textView.setText(title);
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WeChatDetailActivity.this.finish();
            }
        });
    }

    @Override
    public void showMessage(final String message) {
        // The message becomes the delete button's text. When it equals the plain file_delete
        // string the button is disabled, otherwise enabled. Export is enabled only while the
        // selection count is above zero, and a null presenter counts as zero.
        AppExecutors.mainThread.execute(new Runnable() {
            public void run() {
                if (deleteButton != null) {
                    deleteButton.setText(message);
                    if (getString(R.string.file_delete).equals(message)) {
                        deleteButton.setEnabled(false);
                    } else {
                        deleteButton.setEnabled(true);
                    }
                    int selectedCount = presenter == null ? 0 : presenter.getSelectedCount();
                    exportButton.setEnabled(selectedCount > 0);
                }
            }
        });
    }

    @Override
    public void showProgress(int progress) {
    }

    @Override
    public void refreshList() {
        // With no items left the screen closes instead of showing an empty list. Otherwise the
        // adapter redraws and a showing loading dialog is dismissed. Exceptions are printed and
        // not rethrown, so a failure here leaves the screen open.
        AppExecutors.mainThread.execute(new Runnable() {
            public void run() {
                try {
                    if (WeChatDetailActivity.this.presenter.getItemCount() == 0) {
                        WeChatDetailActivity.this.finish();
                        return;
                    }
                    WeChatDetailActivity.this.adapter.notifyDataSetChanged();
                    if (WeChatDetailActivity.this.loadingDialog != null && WeChatDetailActivity.this.loadingDialog.isShowing()) {
                        WeChatDetailActivity.this.loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showLoadingDialog() {
        // The dialog is built once as non-cancelable and shown again on later calls; only
        // refreshList dismisses it.
        AppExecutors.mainThread.execute(new Runnable() {
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = WeChatDialogs.createDialog(WeChatDetailActivity.this, R.layout.common_loading_dialog);
                    loadingDialog.setCancelable(false);
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                loadingDialog.show();
            }
        });
    }

    @Override
    public void setLoading(final boolean loading) {
        // True builds a new non-cancelable progress dialog whose maximum is the current selection
        // count, so progress values are measured against it. False dismisses the dialog if it is
        // showing.
        AppExecutors.mainThread.execute(new Runnable() {
            public void run() {
                if (loading) {
                    WeChatDetailActivity.this.exportProgressDialog = WeChatDialogs.createProgressDialog(WeChatDetailActivity.this, WeChatDetailActivity.this.getString(R.string.exporting));
                    WeChatDetailActivity.this.exportProgressDialog.setMax(WeChatDetailActivity.this.presenter.getSelectedCount());
                    WeChatDetailActivity.this.exportProgressDialog.setCancelable(false);
                    WeChatDetailActivity.this.exportProgressDialog.setCanceledOnTouchOutside(false);
                    WeChatDetailActivity.this.exportProgressDialog.show();
                    return;
                }
                if (WeChatDetailActivity.this.exportProgressDialog != null && WeChatDetailActivity.this.exportProgressDialog.isShowing()) {
                    WeChatDetailActivity.this.exportProgressDialog.dismiss();
                }
                // Cleared so showExportProgress stops updating a dialog from a finished export.
                WeChatDetailActivity.this.exportProgressDialog = null;
            }
        });
    }

    @Override
    public void showExportProgress(final ItemInfo item) {
        // Progress is the item's index; with a maximum of 10 and item.index 4 the bar shows 4 of
        // 10.
        AppExecutors.mainThread.execute(new Runnable() {
            @Override
            public void run() {
                if (exportProgressDialog != null) {
                    exportProgressDialog.setProgress(item.index);
                }
            }
        });
    }

    @Override
    public void showExportResult(final CountStats stats) {
        // Builds a new completion dialog on every call and stores it so onDestroy can dismiss it.
        AppExecutors.mainThread.execute(new Runnable() {
            @Override
            public void run() {
                exportResultDialog = WeChatDialogs.createDialog(WeChatDetailActivity.this, R.layout.wechat_export_complete);
                TextView title = exportResultDialog.findViewById(R.id.dialog_title);
                TextView exportSuccessText = exportResultDialog.findViewById(R.id.tv_current);
                Button button = exportResultDialog.findViewById(R.id.dialog_btn0);
                TextView exportPath = exportResultDialog.findViewById(R.id.dialog_path);
                TextView exportFailText = exportResultDialog.findViewById(R.id.dialog_fail_tip);
                TextView exportExistText = exportResultDialog.findViewById(R.id.dialog_exist_tip);
                title.setText(getString(R.string.alert));
                // Each section of the result dialog is hidden when its count is zero. exportedCount
                // drives the success text and path, failedCount the failure line, and
                // existingCount the already-exists line.
                if (stats.exportedCount == 0) {
                    exportSuccessText.setVisibility(View.GONE);
                    exportPath.setVisibility(View.GONE);
                } else {
                    exportPath.setVisibility(View.VISIBLE);

                    String text = getString(R.string.wechat_export_success_tip, stats.exportedCount);
                    exportSuccessText.setText(Html.fromHtml(text));
                }
                if (stats.failedCount == 0) {
                    exportFailText.setVisibility(View.GONE);
                } else {
                    exportFailText.setVisibility(View.VISIBLE);
                    exportFailText.setTextColor(getResources().getColor(R.color.wechat_export_fail_color));
                    exportFailText.setText(getString(R.string.wechat_export_error_tip, stats.failedCount));
                }
                if (stats.existingCount > 0) {
                    exportExistText.setTextColor(getResources().getColor(R.color.wechat_export_fail_color));
                    exportExistText.setText(getString(R.string.wechat_export_exist_tip, stats.existingCount));
                    exportExistText.setVisibility(View.VISIBLE);
                } else {
                    exportExistText.setVisibility(View.GONE);
                }
                button.setText(R.string.i_know);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exportResultDialog.dismiss();
                    }
                });
                // However the dialog is dismissed, by its button or otherwise, the list is redrawn
                // afterwards.
                exportResultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                exportResultDialog.show();
            }
        });
    }

    @Override
    public void onGroupsRemoved() {
        if (this.listView != null) {
            AppExecutors.mainThread.execute(new Runnable() {
                public void run() {
                    WeChatDetailActivity.this.listView.expandGroup(0);
                    WeChatDetailActivity.this.listView.setSelectedChild(0, 0, true);
                }
            });
        }
    }

    @Override
    public void onFinished() {
        // Closes the screen on the main thread when the presenter reports it is done.
        AppExecutors.mainThread.execute(new Runnable() {
            public void run() {
                WeChatDetailActivity.this.finish();
            }
        });
    }

    /**
     * Shows the presenter's limit message in a one-button dialog whose button cancels it. The work
     * is posted to the main thread, so the method can be called from any thread.
     */
    public void showExportError(final String message) {
        AppExecutors.mainThread.execute(new Runnable() {
            public void run() {
                singleButtonDialog = WeChatDialogs.createDialog(WeChatDetailActivity.this, R.layout.dialog_filedelete_single_button);
                TextView title = singleButtonDialog.findViewById(R.id.dialog_title);
                TextView explanation = singleButtonDialog.findViewById(R.id.dialog_message);
                title.setText(R.string.alert);
                explanation.setText(Html.fromHtml(message));
                Button positiveButton = singleButtonDialog.findViewById(R.id.dialog_btn0);
                positiveButton.setText(R.string.qr_capture_tip_know);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        singleButtonDialog.cancel();
                    }
                });
                singleButtonDialog.setCancelable(true);
                singleButtonDialog.setCanceledOnTouchOutside(true);
                singleButtonDialog.show();
            }
        });
    }
}
