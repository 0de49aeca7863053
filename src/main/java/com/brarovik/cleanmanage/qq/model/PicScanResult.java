package com.brarovik.cleanmanage.qq.model;

import com.brarovik.cleanmanage.wechat.model.FileGroup;
import com.brarovik.cleanmanage.wechat.model.ParentCategory;

import java.util.List;

/**
 * The scanned media of one screen, in FileGroups. Type 1 is video mode for MediaGroupAdapter;
 * any other type shows thumbnails and opens the files.
 */
public class PicScanResult extends ParentCategory {

    public PicScanResult(String name, int type) {
        super(name, 0, type, null, null);
    }

    public List<FileGroup> getPics() {
        return getGroups();
    }
}
