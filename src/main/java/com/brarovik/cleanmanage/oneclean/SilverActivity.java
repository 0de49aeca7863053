/*
 * Runs the one-tap clean. initData starts scan on the disk executor, which hands each item found
 * to report; report posts it to the main thread, where found grows and refresh rebuilds the
 * grouped list. found and rows are touched only on the main thread, while stopped is volatile so
 * that onDestroy can halt the background walk between folders. A long press puts an item on the
 * trust list and drops it; clean deletes the ticked rows, stores the size that is left under
 * cleanSize and closes the screen.
 */
package com.brarovik.cleanmanage.oneclean;

import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.adapter.CleanNormalAdapter;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.brarovik.cleanmanage.model.Level0Item;
import com.brarovik.cleanmanage.model.Level1Item;
import com.brarovik.cleanmanage.oneclean.db.CleanTrustDBManager;
import com.brarovik.cleanmanage.utils.FileTreeUtils;
import com.brarovik.cleanmanage.utils.FormatUtils;
import com.brarovik.cleanmanage.utils.PreferenceUtils;
import com.brarovik.cleanmanage.wechat.view.AddTrustDialog;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import executor.AppExecutors;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 一键清理: scans the external storage for APK files, apps' cache folders and the Android/data
 * folders of apps no longer installed, skipping the trust list, and deletes what is left ticked.
 */
public class SilverActivity extends BaseActivity {
    /**
     * Group headings indexed by ITEMTYPE ordinal; slot 0 belongs to TITLE, which report is never
     * given, so that slot is never shown.
     */
    private static final String[] KIND_NAMES = {"", "安装包", "缓存", "残留文件"};

    private TextView tvSize;
    private TextView tvState;
    private TextView tvClean;
    private CleanNormalAdapter adapter;

    /** Found items, touched on the main thread only. */
    private final List<TrustMode> found = new ArrayList<>();
    /**
     * Maps each item row in the adapter back to its item; every refresh rebuilds it, and the rows'
     * isChecked is the only record of what the user unticked.
     */
    private final Map<Level1Item, TrustMode> rows = new HashMap<>();
    /**
     * Written on the main thread and read by the scan thread, hence volatile.
     */
    private volatile boolean stopped;

    @Override
    public int getLayoutId() {
        return R.layout.activity_silver;
    }

    @Override
    protected void initView() {
        tvSize = findViewById(R.id.tv_size);
        tvState = findViewById(R.id.tv_state);
        tvClean = findViewById(R.id.tv_clean);
        findViewById(R.id.tv_back).setOnClickListener(this);
        tvClean.setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CleanNormalAdapter(new ArrayList<MultiItemEntity>());
        recyclerView.setAdapter(adapter);
        // Group headers have no entry in rows, so a long press on one returns false and nothing
        // happens.
        adapter.setOnItemLongClickListener((quickAdapter, view, position) -> {
            TrustMode item = rows.get(adapter.getItem(position));
            if (item == null) {
                return false;
            }
            showAddTrust(item);
            return true;
        });
    }

    @Override
    protected void initData() {
        // Shows the empty list and a zero total before any item arrives.
        refresh();
        AppExecutors.diskIO.execute(this::scan);
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_clean:
                clean();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        stopped = true;
        super.onDestroy();
    }

    private void scan() {
        CleanTrustDBManager trust = new CleanTrustDBManager(this);
        File root = Environment.getExternalStorageDirectory();
        File dataDir = new File(root, "Android/data");
        // listFiles gives null when the folder is missing or unreadable; the data folders are then
        // skipped and only the APK walk runs.
        File[] packages = dataDir.listFiles();
        if (packages != null) {
            PackageManager pm = getPackageManager();
            for (File dir : packages) {
                // Checked once per package folder, so leaving the screen ends the loop early.
                if (stopped) return;
                try {
                    // getApplicationInfo throws NameNotFoundException when no installed package
                    // has the folder's name, which sends the folder to the leftovers branch; an
                    // installed app reports only its cache subfolder, and only when that holds at
                    // least one byte.
                    CharSequence label = pm.getApplicationLabel(pm.getApplicationInfo(dir.getName(), 0));
                    File cache = new File(dir, "cache");
                    if (sizeOf(cache) > 0) {
                        report(trust, cache, label.toString(), ITEMTYPE.CACHE);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // The whole package folder counts as leftovers and is named by its folder
                    // name, since there is no app label to use.
                    report(trust, dir, dir.getName(), ITEMTYPE.REMAIN);
                }
            }
        }
        // The storage-wide APK walk runs after the data folders, so APK items arrive last.
        findApks(trust, root, dataDir);
        // This post is queued after every post from report on this same thread, so found already
        // holds every item when the total is summed; the total is stored under cleanSize and the
        // clean button is enabled.
        runOnUiThread(() -> {
            long total = 0;
            for (TrustMode item : found) total += item.size;
            PreferenceUtils.putLong("cleanSize", total);
            tvState.setText(R.string.scan_done);
            tvClean.setEnabled(true);
        });
    }

    /** Walks the folder for .apk files; Android/data belongs to the other two kinds. */
    private void findApks(CleanTrustDBManager trust, File dir, File dataDir) {
        File[] files = dir.listFiles();
        // Checked at each folder, so stopping cuts the recursion short at the next folder visited.
        if (files == null || stopped) return;
        for (File file : files) {
            if (file.isDirectory()) {
                // Android/data is skipped because those folders are already reported as cache or
                // leftovers; File.equals compares paths, and both paths are built from the same
                // root.
                if (!file.equals(dataDir)) findApks(trust, file, dataDir);
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                report(trust, file, file.getName(), ITEMTYPE.APKFILE);
            }
        }
    }

    private void report(CleanTrustDBManager trust, File file, String name, ITEMTYPE type) {
        // Paths on the trust list are skipped before their size is measured.
        if (trust.isContains(file.getAbsolutePath())) return;
        TrustMode item = new TrustMode();
        item.name = name;
        item.path = file.getAbsolutePath();
        // Measured on the scan thread, so the main thread only adds the item and redraws.
        item.size = sizeOf(file);
        item.type = type;
        // Each item that is found redraws the whole list, so it grows on screen while the scan
        // runs.
        runOnUiThread(() -> {
            found.add(item);
            refresh();
        });
    }

    /**
     * A file, or anything listFiles cannot list, gives its own length; a folder sums its children,
     * so an empty folder gives 0 and a cache holding files of 100 and 250 bytes gives 350.
     */
    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) size += sizeOf(child);
        return size;
    }

    /**
     * Lists the found items by kind, each group with its count and size, and the total. A row that
     * was unticked stays unticked.
     */
    private void refresh() {
        List<MultiItemEntity> items = new ArrayList<>();
        // Rows are new objects on every call, so the tick state is carried over by item; items
        // that are new start ticked.
        Set<TrustMode> unticked = new HashSet<>();
        for (Map.Entry<Level1Item, TrustMode> row : rows.entrySet()) {
            if (!row.getKey().isChecked) unticked.add(row.getValue());
        }
        // Cleared so rows holds only the rows about to be shown and a removed item leaves no entry
        // behind.
        rows.clear();
        long total = 0;
        for (ITEMTYPE type : ITEMTYPE.values()) {
            Level0Item group = null;
            long groupSize = 0;
            for (TrustMode item : found) {
                if (item.type != type) continue;
                if (group == null) {
                    // The header is created on the first item of its kind, so a kind with no items
                    // gets no group.
                    group = new Level0Item(KIND_NAMES[type.ordinal()], "", "", true);
                    items.add(group);
                }
                // TrustMode defines no equals, so the unticked check matches the very same item
                // object.
                Level1Item row = new Level1Item(item.name, FormatUtils.formatFileSize(item.size), !unticked.contains(item));
                rows.put(row, item);
                group.addSubItem(row);
                groupSize += item.size;
            }
            if (group != null) {
                // Count and size are filled in after the loop, once every row of the group has
                // been added.
                group.subTitle = group.getSubItems().size() + "项";
                group.numSize = FormatUtils.formatFileSize(groupSize);
            }
            // groupSize stays 0 for a kind with no items, so every item is counted once in the
            // total.
            total += groupSize;
        }
        tvSize.setText(FormatUtils.formatFileSize(total));
        // The adapter gets a fresh list each time; expandAll then opens every group, so the rows
        // show without a tap.
        adapter.setNewData(items);
        adapter.expandAll();
    }

    private void showAddTrust(TrustMode item) {
        AddTrustDialog dialog = new AddTrustDialog(this);
        dialog.show();
        dialog.setNameText(item.name);
        // Once the item is in the trust table, report skips its path on later scans; removing it
        // from found here makes it vanish without a rescan.
        dialog.setOnAddClickListener(v -> {
            ContentValues cv = new ContentValues();
            cv.put("file_name", item.name);
            cv.put("file_path", item.path);
            cv.put("file_size", item.size);
            cv.put("file_type", item.type.ordinal());
            new CleanTrustDBManager(this).insert(cv);
            found.remove(item);
            refresh();
            dialog.dismiss();
        });
    }

    /** Deletes the ticked items, stores the junk left for Home and returns there. */
    private void clean() {
        long left = 0;
        for (Map.Entry<Level1Item, TrustMode> row : rows.entrySet()) {
            // Only item rows are in rows, so headers are never deleted.
            if (row.getKey().isChecked) FileTreeUtils.simpleDeleteFile(row.getValue().path);
            // Measured after the delete, so a path that is gone gives 0 and unticked items or
            // failed deletes still count; deleting 40 MB ticked and leaving 10 MB unticked stores
            // 10 MB.
            left += sizeOf(new File(row.getValue().path));
        }
        // Replaces the total that scan stored.
        PreferenceUtils.putLong("cleanSize", left);
        finish();
    }
}
