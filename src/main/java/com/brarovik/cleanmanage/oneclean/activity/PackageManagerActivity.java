/*
 * Turns the shared manager screen into an archive list: the base class asks for a title, the Zip
 * category and a scan, and this scan returns the scanner's archives sorted by date.
 */
package com.brarovik.cleanmanage.oneclean.activity;

import com.brarovik.cleanmanage.cleanutils.FileCategory;
import com.brarovik.cleanmanage.cleanutils.FileInfo;
import com.brarovik.cleanmanage.cleanutils.FileSort;
import com.brarovik.cleanmanage.cleanutils.MediaScanner;

import java.util.List;

/**
 * The archives found on the storage: zip, rar, iso and 7z.
 */
public class PackageManagerActivity extends BaseManagerActivity {

    @Override
    protected String getTitleText() {
        return "压缩包管理";
    }

    @Override
    protected FileCategory.Category getCategory() {
        return FileCategory.Category.Zip;
    }

    @Override
    protected List<FileInfo> scan(MediaScanner scanner) {
        return scanner.getZips(FileSort.SortField.date);
    }
}
