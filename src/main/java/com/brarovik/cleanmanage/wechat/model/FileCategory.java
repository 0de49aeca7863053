/*
 * Category whose contents are a flat list of CleanItems, created empty by the constructor. It is
 * empty while that list has no items.
 */
package com.brarovik.cleanmanage.wechat.model;

import java.util.ArrayList;
import java.util.List;

public class FileCategory extends CleanCategory {

    private List<CleanItem> items;

    /**
     * Returns the live list, so callers add items to it directly.
     */
    public List<CleanItem> getItems() {
        return items;
    }

    public FileCategory(String name, long size, int type, String path, String extra) {
        super(name, size, type, path, extra);
        items = new ArrayList<>();
    }

    @Override
    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }
}
