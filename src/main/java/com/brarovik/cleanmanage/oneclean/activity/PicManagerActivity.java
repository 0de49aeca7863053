/*
 * Shows pictures grouped by album. scan has the scanner collect pictures, then flattens its
 * buckets album after album into one list and records each file's album name; getHeader reads
 * those names to put a header above the first picture of each album.
 */
package com.brarovik.cleanmanage.oneclean.activity;

import android.text.TextUtils;

import com.brarovik.cleanmanage.cleanutils.FileCategory;
import com.brarovik.cleanmanage.cleanutils.FileInfo;
import com.brarovik.cleanmanage.cleanutils.MediaScanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The pictures, album by album in MediaScanner's order, each album under its name.
 */
public class PicManagerActivity extends BaseManagerActivity {
    /**
     * Maps each listed file to its album name; filled by scan and read by getHeader.
     */
    private HashMap<FileInfo, String> buckets = new HashMap<>();

    @Override
    protected String getTitleText() {
        return "图片管理";
    }

    @Override
    protected FileCategory.Category getCategory() {
        return FileCategory.Category.Picture;
    }

    @Override
    protected List<FileInfo> scan(MediaScanner scanner) {
        scanner.getPictures();
        List<FileInfo> list = new ArrayList<>();
        for (String name : scanner.getBucketNames()) {
            for (FileInfo file : scanner.getBucketMap().get(name)) {
                buckets.put(file, name);
                list.add(file);
            }
        }
        return list;
    }

    @Override
    protected String getHeader(int position) {
        String bucket = buckets.get(files.get(position));
        // No header when the previous file sits in the same album, e.g. albums A, A, B give
        // headers A, none, B.
        if (position > 0 && TextUtils.equals(bucket, buckets.get(files.get(position - 1)))) {
            return null;
        }
        return bucket;
    }
}
