/*
 * File manager screen for APK files: it supplies only the title, the Apk category and a
 * date-sorted scan, and BaseManagerActivity does the listing and deleting.
 */
package com.brarovik.cleanmanage.oneclean.activity;

import com.brarovik.cleanmanage.cleanutils.FileCategory;
import com.brarovik.cleanmanage.cleanutils.FileInfo;
import com.brarovik.cleanmanage.cleanutils.FileSort;
import com.brarovik.cleanmanage.cleanutils.MediaScanner;

import java.util.List;

/**
 * The APK files found on the storage.
 */
public class ApkManagerActivity extends BaseManagerActivity {

    @Override
    protected String getTitleText() {
        return "安装包管理";
    }

    @Override
    protected FileCategory.Category getCategory() {
        // Keys the scanner's stats, so the totals shown belong to this category.
        return FileCategory.Category.Apk;
    }

    @Override
    protected List<FileInfo> scan(MediaScanner scanner) {
        return scanner.getApks(FileSort.SortField.date);
    }
}
