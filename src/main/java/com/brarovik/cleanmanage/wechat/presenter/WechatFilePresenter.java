/*
 * Runs one selectable file list page on top of a category taken from WechatScanService, reporting
 * to a ScanView. The constructor loads the category by position, clears every selected flag and
 * shows the delete label. toggleItem and setAllSelected keep each CleanItem's selected flag and
 * the FileBucket in step, and refreshTitle shows the selected size. deleteSelected and exportFiles
 * do their file work on AppExecutors.diskIO: deletion removes files, drops emptied groups and
 * updates sizes and status, while export copies into a fixed folder under ConstantsClean.SDCard
 * and records a status per item. getLimitMessage and hasEnoughSpace let callers check a selection
 * before exporting.
 */
package com.brarovik.cleanmanage.wechat.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.cleanutils.AppContextHolder;
import com.brarovik.cleanmanage.cleanutils.FileActionUtils;
import com.brarovik.cleanmanage.utils.ConstantsClean;
import com.brarovik.cleanmanage.utils.FileTreeUtils;
import com.brarovik.cleanmanage.utils.FormatUtils;
import com.brarovik.cleanmanage.wechat.WechatScanService;
import com.brarovik.cleanmanage.wechat.model.CountStats;
import com.brarovik.cleanmanage.wechat.model.CleanItem;
import com.brarovik.cleanmanage.wechat.model.FileBucket;
import com.brarovik.cleanmanage.wechat.model.FileGroup;
import com.brarovik.cleanmanage.wechat.model.ItemInfo;
import com.brarovik.cleanmanage.wechat.model.ParentCategory;
import com.brarovik.cleanmanage.wechat.view.ScanView;

import executor.AppExecutors;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * Presenter for the selectable file cleanup page.
 */
public class WechatFilePresenter implements FileCleanContract<ParentCategory> {

    private ScanView scanView;
    private ParentCategory wechatData;
    /**
     * Items currently selected; counts, sizes, delete and export all read it, and it must agree
     * with each item's selected flag.
     */
    private FileBucket selection;
    /**
     * Localized delete label used as the title, with the selected size appended when anything is
     * selected.
     */
    private String deleteLabel;

    /**
     * A negative position is treated as 0; the label is shown before loading, so the title is set
     * even if loading fails.
     */
    public WechatFilePresenter(ScanView scanView, int position) {
        this.scanView = scanView;
        this.deleteLabel = AppContextHolder.getContext().getString(R.string.file_delete);
        this.selection = new FileBucket();
        scanView.showMessage(deleteLabel);
        loadData(position);
    }

    @Override
    public ParentCategory getWechatData() {
        return wechatData;
    }

    @Override
    public int getSelectedCount() {
        // An empty bucket gives 0 without reading its item list.
        return selection.isEmpty() ? 0 : selection.getItems().size();
    }

    @Override
    public int getItemCount() {
        // Sums item counts over all groups, giving 0 when nothing is loaded or there are no
        // groups; groups of 3 and 5 items give 8.
        ParentCategory parent = wechatData;
        if (parent == null) {
            return 0;
        }
        List<FileGroup> groups = parent.getGroups();
        if (groups == null || groups.isEmpty()) {
            return 0;
        }
        int total = 0;
        for (FileGroup group : groups) {
            total += group.getContent().size();
        }
        return total;
    }

    @Override
    public void deleteSelected() {
        // With nothing selected, no dialog is shown and no background work starts.
        if (getSelectedCount() == 0) {
            return;
        }

        scanView.showLoadingDialog();
        // Status 1 is set before the background deletion; removeEmptyGroups later replaces it with
        // 0 or 2.
        wechatData.setStatus(1);

        AppExecutors.diskIO.execute(new Runnable() {
            @Override
            public void run() {
                // Every selected file is deleted and its item flagged hasDelete before
                // removeEmptyGroups syncs the groups.
                for (CleanItem item : selection.getItems()) {
                    FileTreeUtils.simpleDeleteFile(item.path);
                    item.hasDelete = true;
                }
                // The bucket is emptied only after the loop, because the loop walks its item list.
                selection.clear();

                boolean removedAny = removeEmptyGroups();
                scanView.refreshList();
                // onGroupsRemoved is called only when a group was dropped and items still remain.
                if (removedAny) {
                    scanView.onGroupsRemoved();
                }
                showToast("删除成功");
                scanView.showMessage(deleteLabel);
            }
        });
    }

    /**
     * Syncs the sizes after deletion, removes empty groups, and returns whether any group
     * disappeared while other items remain.
     */
    private boolean removeEmptyGroups() {
        ParentCategory parent = wechatData;
        if (parent == null) {
            return false;
        }

        boolean removedAny = false;
        long size = 0;
        List<FileGroup> groups = parent.getGroups();
        if (groups == null || groups.isEmpty()) {
            return false;
        }

        Iterator<FileGroup> iterator = groups.iterator();
        while (iterator.hasNext()) {
            FileGroup group = iterator.next();
            // Bytes a group reports as removed during sync are subtracted from the scan service's
            // total.
            group.sync(new FileGroup.SizeCallback() {
                @Override
                public void onSizeRemoved(long changedSize) {
                    WechatScanService.getInstance().subtractSize(changedSize);
                }
            });
            // Each group's size after sync is summed before emptied groups are removed.
            size += group.getCurrentSize();

            if (group.isEmpty()) {
                // Removing through the iterator lets the list shrink while it is being walked.
                iterator.remove();
                removedAny = true;
            }
        }

        // With no items left the category gets status 2 and false is returned even if groups were
        // removed; otherwise the summed size and status 0 are stored.
        if (getItemCount() == 0) {
            parent.setStatus(2);
            return false;
        } else {
            parent.setSize(size);
            parent.setStatus(0);
        }
        return removedAny;
    }

    @Override
    public void exportFiles(int count) {
        // Returns without feedback when nothing is selected or the SD card path is empty.
        if (selection.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(ConstantsClean.SDCard)) {
            return;
        }

        AppExecutors.diskIO.execute(new Runnable() {
            @Override
            public void run() {
                scanView.setLoading(true);
                // If the folder cannot be prepared, the list is refreshed and a toast is shown
                // instead of copying.
                if (prepareExportDir()) {
                    exportSelected();
                } else {
                    scanView.refreshList();
                    showToast("目标文件夹创建失败");
                }
            }
        });
    }

    private void exportSelected() {
        // One ItemInfo is reused for every progress update, with a 1-based index, so the first
        // file reports 1.
        ItemInfo progress = new ItemInfo();
        CountStats stats = new CountStats();
        int index = 0;
        for (CleanItem item : selection.getItems()) {
            File source = new File(item.path);
            progress.name = source.getName();
            progress.index = ++index;
            scanView.showExportProgress(progress);
            // Status 1 means the file is already in the export folder, so a repeat export counts
            // it as existing without copying; failed items (status 2) are tried again.
            if (1 == item.getExportStatus()) {
                stats.existingCount++;
                continue;
            }
            // The destination keeps only the source file name, so for two selected files with the
            // same name the second is counted as existing.
            File destination = new File(ConstantsClean.SDCard + "/storage/wechatfile_export", source.getName());
            if (destination.exists()) {
                item.setExportStatus(1);
                stats.existingCount++;
            } else if (FileTreeUtils.copy(source, destination)) {
                item.setExportStatus(1);
                stats.exportedCount++;
            } else {
                item.setExportStatus(2);
                stats.failedCount++;
            }
        }

        // Clears every item's selected flag as well as the selection, so a finished export leaves
        // nothing selected.
        clearSelection();
        scanView.setLoading(false);
        scanView.showExportResult(stats);
    }

    private boolean prepareExportDir() {
        // True when the folder exists as a directory or can be created; mkdirs also creates
        // missing parent folders.
        File exportRoot = new File(ConstantsClean.SDCard, "/storage/wechatfile_export");
        if (exportRoot.exists()) {
            return exportRoot.isDirectory() || exportRoot.mkdir();
        }
        return exportRoot.mkdirs();
    }

    @Override
    public void toggleItem(CleanItem item) {
        if (item == null) {
            return;
        }
        // The flag is flipped first, and its new value decides whether the item joins or leaves
        // the bucket.
        item.selected = !item.selected;
        if (item.selected) {
            selection.addItem(item);
        } else {
            selection.removeItem(item);
        }
        refreshTitle();
    }

    @Override
    public void setAllSelected(List<CleanItem> items, boolean selected) {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (CleanItem item : items) {
            if (selected) {
                // Only items whose selected flag actually changes touch the selection, so repeating
                // select-all adds nothing twice.
                if (!item.selected) {
                    item.selected = true;
                    selection.addItem(item);
                }
            } else if (item.selected) {
                item.selected = false;
                selection.removeItem(item);
            }
        }
        refreshTitle();
    }

    @Override
    public String getLimitMessage() {
        int selectedCount = getSelectedCount();
        // The count limit is checked before the size limit, so 120 small files get the count
        // message; the size limit is 1073741824 bytes (1 GiB).
        if (selectedCount > 100) {
            return AppContextHolder.getContext().getString(
                    R.string.wechat_export_limit_count, selectedCount);
        }
        long selectedBytes = selection.getSize();
        if (selectedBytes > 1073741824L) {
            return AppContextHolder.getContext().getString(
                    R.string.wechat_export_limit_size, FormatUtils.formatFileSize(selectedBytes));
        }
        return null;
    }

    @Override
    public boolean hasEnoughSpace() {
        FileActionUtils.MemoryInfo info = FileActionUtils.getMemoryInfo();
        // Free space must exceed 1.5 times the selected size, so 2 GB selected needs more than 3
        // GB available; missing memory info gives false.
        return info != null && selection.getSize() * 1.5 < info.availableBytes;
    }

    private void clearSelection() {
        // Clears the flag on every item in every group, not only the items in the bucket, then
        // empties the bucket and resets the title.
        ParentCategory parent = wechatData;
        if (parent == null) {
            return;
        }
        List<FileGroup> groups = parent.getGroups();
        if (groups == null || groups.isEmpty()) {
            return;
        }
        for (FileGroup group : groups) {
            for (CleanItem item : group.getContent()) {
                item.selected = false;
            }
        }
        selection.clear();
        refreshTitle();
    }

    private void refreshTitle() {
        long selectedSize = selection.getSize();
        // With nothing selected the title is just the label.
        if (selectedSize == 0) {
            scanView.showMessage(deleteLabel);
        } else {
            scanView.showMessage(deleteLabel + FormatUtils.formatFileSize(selectedSize));
        }
    }

    private void loadData(int position) {
        try {
            // A failed lookup or cast calls onFinished and leaves wechatData null.
            wechatData = (ParentCategory) WechatScanService.getInstance().getGroup(position < 0 ? 0 : position);
            clearSelection();
        } catch (Exception e) {
            scanView.onFinished();
        }
    }

    /**
     * Posts a short toast on the main thread, so background tasks can call it; null or empty
     * messages are ignored.
     */
    void showToast(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        AppExecutors.mainThread.execute(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
