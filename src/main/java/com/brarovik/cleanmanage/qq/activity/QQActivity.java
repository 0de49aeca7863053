/*
 * Finds pictures and mp4 videos in the folders ImageFolders accepts, groups them by day and lets
 * the user pick files to delete. initData runs scan on the disk IO executor and hands the result
 * to showResult on the main thread, which builds the adapter. Checkbox taps go through the shared
 * SelectionController, and the adapter's change notifications refresh the delete button. Deleting
 * unselects the files first, deletes them on the IO thread, then removeDeleted prunes the groups
 * on the main thread.
 */
package com.brarovik.cleanmanage.qq.activity;

import android.app.Dialog;
import android.database.DataSetObserver;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brarovik.cleanmanage.Interface.AngDialogInterface;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.brarovik.cleanmanage.cleanutils.FileActionUtils;
import com.brarovik.cleanmanage.cleanutils.ImageFolders;
import com.brarovik.cleanmanage.qq.adapter.MediaGroupAdapter;
import com.brarovik.cleanmanage.qq.controller.SelectionController;
import com.brarovik.cleanmanage.qq.model.PicScanResult;
import com.brarovik.cleanmanage.utils.DialogUtils;
import com.brarovik.cleanmanage.utils.FileTreeUtils;
import com.brarovik.cleanmanage.utils.FormatUtils;
import com.brarovik.cleanmanage.wechat.model.CleanItem;
import com.brarovik.cleanmanage.wechat.model.FileGroup;

import executor.AppExecutors;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * QQ clean: the pictures and videos received in QQ, by date, newest first. The scan and the
 * delete run on the disk IO thread; the lists change only on the main thread.
 */
public class QQActivity extends BaseActivity {

    private ExpandableListView listView;
    private TextView deleteButton;
    /**
     * Shared with the adapter, so the list and the delete button read one selection; it exists
     * before initView, so showSelection can already run there.
     */
    private SelectionController selectionController = new SelectionController();
    /**
     * Null until showResult runs; removeDeleted prunes its groups in place.
     */
    private PicScanResult scanResult;
    private MediaGroupAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qq;
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.elv);
        deleteButton = findViewById(R.id.btn_bottom_delete);
        findViewById(R.id.tv_back).setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Starts the button disabled with the plain label, since nothing is selected yet.
        showSelection();
    }

    @Override
    protected void initData() {
        startLoading();
        AppExecutors.diskIO.execute(new Runnable() {
            @Override
            public void run() {
                // Walking the folder tree can be slow, so it stays off the main thread; the result
                // is final so the inner runnable can capture it.
                final PicScanResult result = scan();
                AppExecutors.mainThread.execute(new Runnable() {
                    @Override
                    public void run() {
                        showResult(result);
                    }
                });
            }
        });
    }

    @Override
    public void onBaseClick(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
        } else if (view.getId() == R.id.btn_bottom_delete) {
            showDeleteDialog();
        }
    }

    /**
     * Walks the tencent folder of the external storage; the files of the folders that
     * ImageFolders.isQQImageFolder recognises go into one group per day.
     */
    private PicScanResult scan() {
        List<CleanItem> items = new ArrayList<>();
        // listFiles returns null when the storage root can't be read, hence the check.
        File[] roots = Environment.getExternalStorageDirectory().listFiles();
        if (roots != null) {
            for (File root : roots) {
                // Only a top-level folder of this name, in any letter case, is walked; its name
                // seeds the relative folder path.
                if (root.isDirectory() && "tencent".equalsIgnoreCase(root.getName())) {
                    scanFolder(root, root.getName(), items);
                }
            }
        }
        PicScanResult result = new PicScanResult(getString(R.string.qq_clean));
        result.addByDay(items);
        return result;
    }

    private void scanFolder(File dir, String folder, List<CleanItem> items) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Each level extends the relative path with a slash, e.g. root, then root/a, then
                // root/a/b, and that path is what isQQImageFolder judges.
                scanFolder(file, folder + "/" + file.getName(), items);
                continue;
            }
            String extension = FileActionUtils.getExtension(file.getName());
            // Only image extensions and exactly "mp4", as getExtension returns it, become items,
            // and only inside accepted folders.
            if (ImageFolders.isQQImageFolder(folder)
                    && (FileActionUtils.isImageExtension(extension) || "mp4".equals(extension))) {
                CleanItem item = new CleanItem();
                item.path = file.getPath();
                item.size = file.length();
                item.time = file.lastModified();
                items.add(item);
            }
        }
    }

    private void showResult(PicScanResult result) {
        // The scan may finish after the user has left; a finishing activity gets no adapter.
        if (isFinishing()) {
            return;
        }
        closeLoading();
        scanResult = result;
        adapter = new MediaGroupAdapter(this, selectionController, result);
        // The adapter redraws after every tap on a checkbox, so the delete button follows it.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                showSelection();
            }
        });
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        if (!result.isEmpty()) {
            // Only the first group is opened; an empty result leaves the empty view showing.
            listView.expandGroup(0);
        }
    }

    private void showSelection() {
        boolean selected = selectionController.getSelectedCount() > 0;
        deleteButton.setEnabled(selected);
        // The label gains the selected total, e.g. 1536 bytes selected shows the delete text
        // followed by 1.50KB.
        deleteButton.setText(selected ? getString(R.string.file_delete)
                + FormatUtils.formatFileSize(selectionController.getSelection().getSize()) : getString(R.string.file_delete));
    }

    private void showDeleteDialog() {
        String title = getString(R.string.confir_delete_count_file, selectionController.getSelectedCount());
        DialogUtils.showOkCancel(this, title, null, new AngDialogInterface.OnAlertClickListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void confirm(Dialog baseDialog) {
                baseDialog.dismiss();
                deleteSelected();
            }
        });
    }

    private void deleteSelected() {
        // Copied because unselecting below removes these items from the very selection this list
        // comes from.
        final List<CleanItem> selected = new ArrayList<>(selectionController.getSelection().getItems());
        // Unselected first: a file that can't be deleted stays in the list, unselected.
        selectionController.setItemsSelected(selected, false);
        showSelection();
        AppExecutors.diskIO.execute(new Runnable() {
            @Override
            public void run() {
                for (CleanItem item : selected) {
                    // hasDelete keeps each file's outcome for group.sync to act on; a failed
                    // delete leaves it false.
                    item.hasDelete = FileTreeUtils.simpleDeleteFile(item.path);
                }
                AppExecutors.mainThread.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Back on the main thread, because the adapter's data may only change
                        // there.
                        removeDeleted();
                    }
                });
            }
        });
    }

    /**
     * Takes the deleted files out of their groups, and the groups left empty out of the list.
     */
    private void removeDeleted() {
        // An Iterator lets empty groups be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<FileGroup> iterator = scanResult.getPics().iterator();
        while (iterator.hasNext()) {
            FileGroup group = iterator.next();
            group.sync(null);
            if (group.isEmpty()) {
                iterator.remove();
            }
        }
        // This redraw also fires the observer set in showResult, which refreshes the delete
        // button.
        adapter.notifyDataSetChanged();
    }
}
