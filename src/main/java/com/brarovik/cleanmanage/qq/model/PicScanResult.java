/*
 * Wraps ParentCategory for one screen's media scan, passing the name with zeros and nulls for the
 * other constructor arguments; getPics is another name for getGroups.
 */
package com.brarovik.cleanmanage.qq.model;

import com.brarovik.cleanmanage.wechat.model.FileGroup;
import com.brarovik.cleanmanage.wechat.model.ParentCategory;

import java.util.List;

/**
 * The scanned media of one screen, in FileGroups. Its type is 0, so MediaGroupAdapter shows
 * thumbnails and opens the files.
 */
public class PicScanResult extends ParentCategory {

    public PicScanResult(String name) {
        super(name, 0, 0, null, null);
    }

    public List<FileGroup> getPics() {
        return getGroups();
    }
}
