/*
 * The list is created on the first addItem, so getItems returns null until then, and isEmpty
 * treats null the same as empty.
 */
package com.brarovik.cleanmanage.wechat.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of CleanItems with a running total of their sizes.
 */
public class FileBucket {

    private long size;

    private List<CleanItem> items;

    public long getSize() {
        return size;
    }

    public boolean isEmpty(){
        return items == null || items.isEmpty();
    }

    public void clear(){
        if(items != null ){
            items.clear();
        }
        // Empties the existing list instead of dropping it, so a list already returned by getItems
        // sees the change.
        size = 0;
    }

    public List<CleanItem> getItems() {
        return items;
    }

    public void addItem(CleanItem item) {
        if (item == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
        size += item.size;

    }

    public void removeItem(CleanItem item) {
        if (item == null) {
            return;
        }
        if (items == null) {
            return;
        }
        items.remove(item);
        // The size is subtracted whether or not the list held the item, then clamped. For example,
        // a bucket of 10 minus an item of 30 gives 0.
        size -= item.size;
        if (size < 0) {
            size = 0;
        }
    }
}
