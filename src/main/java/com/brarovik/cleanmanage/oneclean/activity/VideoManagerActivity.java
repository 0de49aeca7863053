/*
 * Turns the shared manager screen into a video list: the base class asks for a title, a category
 * and a scan, and this scan queries video with this activity as context, sorted by date.
 */
package com.brarovik.cleanmanage.oneclean.activity;

import com.brarovik.cleanmanage.cleanutils.FileCategory;
import com.brarovik.cleanmanage.cleanutils.FileInfo;
import com.brarovik.cleanmanage.cleanutils.FileSort;
import com.brarovik.cleanmanage.cleanutils.MediaScanner;

import java.util.List;

/**
 * The videos of the media store.
 */
public class VideoManagerActivity extends BaseManagerActivity {

    @Override
    protected String getTitleText() {
        return "视频管理";
    }

    @Override
    protected FileCategory.Category getCategory() {
        return FileCategory.Category.Video;
    }

    @Override
    protected List<FileInfo> scan(MediaScanner scanner) {
        return scanner.queryVideo(this, FileSort.SortField.date);
    }
}
