/*
 * Turns the shared manager screen into a music list: the base class asks for a title, a category
 * and a scan, and this scan queries audio with this activity as context, sorted by date.
 */
package com.brarovik.cleanmanage.oneclean.activity;

import com.brarovik.cleanmanage.cleanutils.FileCategory;
import com.brarovik.cleanmanage.cleanutils.FileInfo;
import com.brarovik.cleanmanage.cleanutils.FileSort;
import com.brarovik.cleanmanage.cleanutils.MediaScanner;

import java.util.List;

/**
 * The music files of the media store.
 */
public class MusicManagerActivity extends BaseManagerActivity {

    @Override
    protected String getTitleText() {
        return "音乐管理";
    }

    @Override
    protected FileCategory.Category getCategory() {
        return FileCategory.Category.Music;
    }

    @Override
    protected List<FileInfo> scan(MediaScanner scanner) {
        return scanner.queryAudio(this, FileSort.SortField.date);
    }
}
