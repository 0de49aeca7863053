/*
 * Singleton that owns the one CleanResult shared by the list and detail screens. startScan clears
 * the result and runs scan on the disk IO thread. scan fills the result category by category
 * through resolve, walk and add, reporting progress to the current view after each one. Then
 * startScan's task clears scanning, sets finished and calls onFinished. The screens read and
 * change the same result through getGroup, selectSource and subtractSize, so positions depend on
 * which categories were added.
 */
package com.brarovik.cleanmanage.wechat;

import android.os.Environment;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.cleanutils.AppContextHolder;
import com.brarovik.cleanmanage.wechat.model.CleanCategory;
import com.brarovik.cleanmanage.wechat.model.CleanItem;
import com.brarovik.cleanmanage.wechat.model.CleanResult;
import com.brarovik.cleanmanage.wechat.model.FileCategory;
import com.brarovik.cleanmanage.wechat.model.ParentCategory;
import com.brarovik.cleanmanage.wechat.presenter.ScanResultStore;
import com.brarovik.cleanmanage.wechat.view.BaseView;

import executor.AppExecutors;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Walks the WeChatPaths folders under external storage into one CleanResult: the cache folders
 * as a FileCategory of junk (type 0), then the media as ParentCategories whose FileGroups hold
 * the files by date, newest first. Type 1 (voice) is shown by date only and is not exported.
 * Categories with no files are left out, so positions are those of the listed categories.
 */
public class WechatScanService implements ScanResultStore {

    private static WechatScanService instance;

    private final CleanResult scanResult = new CleanResult();
    private volatile boolean scanning;
    private volatile boolean finished;
    /**
     * volatile because startScan may swap the view on the main thread while the scan thread
     * reports to it.
     */
    private volatile BaseView view;

    public static synchronized WechatScanService getInstance() {
        if (instance == null) {
            instance = new WechatScanService();
        }
        return instance;
    }

    /**
     * Scans on the disk IO thread, reporting progress in percent and then onFinished to the
     * view. A scan already running reports to the new view instead of starting again.
     */
    public void startScan(BaseView scanView) {
        view = scanView;
        // While a scan runs the result is not reset, so a second screen sees the same categories
        // being added.
        if (scanning) {
            return;
        }
        resetScan();
        scanning = true;
        AppExecutors.diskIO.execute(new Runnable() {
            @Override
            public void run() {
                scan();
                // Once scanning is false, the next startScan resets the result and scans again
                // rather than reusing it.
                scanning = false;
                finished = true;
                view.onFinished();
            }
        });
    }

    private void scan() {
        // Junk is type 0 and takes the first cache folder as its path. Its files come from every
        // cache folder, with no extension filter.
        FileCategory junk = new FileCategory(getString(R.string.wechat_junk), 0, 0, WeChatPaths.cacheDirs[0], null);
        for (File folder : resolve(WeChatPaths.cacheDirs)) {
            walk(folder, null, junk.getItems());
        }
        long junkSize = 0;
        for (CleanItem item : junk.getItems()) {
            junkSize += item.size;
        }
        junk.setSize(junkSize);
        add(junk);
        // Junk is step 0 of 7 and reports 100 / 7 = 14 percent.
        view.showProgress(100 / 7);

        // step sets the progress and type the category's kind, so they differ: voice is step 3 but
        // type 1.
        addMedia(1, 2, getString(R.string.wchat_info), WeChatPaths.image2Dirs, WeChatPaths.imageExtensions);
        addMedia(2, 3, getString(R.string.wchat_movie), WeChatPaths.videoDirs, WeChatPaths.videoExtensions);
        addMedia(3, 1, getString(R.string.wchat_voice), WeChatPaths.voice2Dirs, WeChatPaths.amrExtensions);
        addMedia(4, 4, getString(R.string.wechat_sns), WeChatPaths.snsDirs, null);
        addMedia(5, 5, getString(R.string.wechat_music), WeChatPaths.musicDirs, null);
        addMedia(6, 6, getString(R.string.wchat_wj), WeChatPaths.weixinDirs, null);
    }

    /**
     * One media category: its files sorted newest first, then put in a FileGroup per day.
     */
    private void addMedia(int step, int type, String name, String[] dirs, String[] extensions) {
        List<CleanItem> files = new ArrayList<>();
        for (File folder : resolve(dirs)) {
            walk(folder, extensions, files);
        }
        // dirs[0] becomes the category's path, so every dirs array passed here must have at least
        // one entry.
        ParentCategory category = new ParentCategory(name, 0, type, dirs[0], null);
        category.addByDay(files);
        long size = 0;
        for (CleanItem item : files) {
            size += item.size;
        }
        category.setSize(size);
        add(category);
        // Integer progress: step 1 gives 2 × 100 / 7 = 28, and step 6 gives 700 / 7 = 100.
        view.showProgress((step + 1) * 100 / 7);
    }

    private void add(CleanCategory category) {
        // Empty categories are never added, which is why list positions skip them.
        if (!category.isEmpty()) {
            scanResult.addItem(category);
        }
    }

    /**
     * The folders under external storage; "***" stands for each account folder beside it.
     */
    private List<File> resolve(String[] dirs) {
        List<File> folders = new ArrayList<>();
        String root = Environment.getExternalStorageDirectory().getPath();
        for (String dir : dirs) {
            int star = dir.indexOf("***");
            if (star < 0) {
                folders.add(new File(root + dir));
                continue;
            }
            File[] accounts = new File(root + dir.substring(0, star)).listFiles();
            // listFiles returns null when the folder is missing or unreadable, which then yields
            // no folders.
            if (accounts != null) {
                for (File account : accounts) {
                    folders.add(new File(account, dir.substring(star + 3)));
                }
            }
        }
        return folders;
    }

    /**
     * Adds every file under the folder whose name ends with one of the extensions; null takes
     * every file.
     */
    private void walk(File folder, String[] extensions, List<CleanItem> out) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                walk(child, extensions, out);
            } else if (matches(child.getName().toLowerCase(), extensions)) {
                CleanItem item = new CleanItem();
                item.path = child.getAbsolutePath();
                // size is the length in bytes and time the last-modified time in milliseconds, as
                // File reports them.
                item.size = child.length();
                item.time = child.lastModified();
                out.add(item);
            }
        }
    }

    private boolean matches(String name, String[] extensions) {
        if (extensions == null) {
            return true;
        }
        for (String extension : extensions) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    private String getString(int id) {
        return AppContextHolder.getContext().getString(id);
    }

    public void subtractSize(long size) {
        scanResult.subtractSize(size);
    }

    @Override
    public CleanResult getScanResult() {
        return scanResult;
    }

    /**
     * Flips the selection of the category at this position.
     */
    @Override
    public void selectSource(int position) {
        CleanCategory category = getGroup(position);
        if (category != null) {
            // Toggling means two taps restore the old selection.
            category.setSelected(!category.isSelected());
        }
    }

    @Override
    public long getTotalSize() {
        return scanResult.getTotalSize();
    }

    @Override
    public CleanCategory getGroup(int position) {
        return scanResult.getItem(position);
    }

    @Override
    public void resetScan() {
        // finished is cleared together with the result, so isFinished stays false until the next
        // scan completes.
        scanResult.clear();
        finished = false;
    }

    @Override
    public boolean isScanning() {
        return scanning;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }
}
