/*
 * Turns the shared manager screen into a document list: the base class asks for a title, a
 * category and a scan, and this scan returns the scanner's documents sorted by date.
 */
package com.brarovik.cleanmanage.oneclean.activity;

import com.brarovik.cleanmanage.cleanutils.FileCategory;
import com.brarovik.cleanmanage.cleanutils.FileInfo;
import com.brarovik.cleanmanage.cleanutils.FileSort;
import com.brarovik.cleanmanage.cleanutils.MediaScanner;

import java.util.List;

/**
 * The documents found on the storage.
 */
public class FileManagerActivity extends BaseManagerActivity {

    @Override
    protected String getTitleText() {
        return "文档管理";
    }

    @Override
    protected FileCategory.Category getCategory() {
        return FileCategory.Category.Doc;
    }

    @Override
    protected List<FileInfo> scan(MediaScanner scanner) {
        return scanner.getDocs(FileSort.SortField.date);
    }
}
