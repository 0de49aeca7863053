/*
 * Keeps a list of cleanable categories and a running total of their sizes. addItem appends a
 * non-null category and adds its size. subtractSize lowers the total without touching the list.
 * The list is created on the first addItem, so every reader checks for null. removeEmpty and
 * removeDeleted prune the list but leave totalSize as it was, so callers lower the total
 * separately.
 */
package com.brarovik.cleanmanage.wechat.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CleanResult {

    private long totalSize;
    private List<CleanCategory> items;
    public CleanResult(){
        totalSize = 0;
    }
    public void addSize(long size) {
        totalSize += size;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public int getCount() {
        // Before the first addItem the list is null and the count is 0.
        return items == null ? 0 : items.size();
    }

    public void subtractSize(long size) {
        totalSize -= size;
        // Clamps at zero, so a total of 100 minus 150 gives 0 rather than -50.
        if (totalSize < 0) {
            totalSize = 0;
        }
    }

    public void addItem(CleanCategory cleanItem) {
        if (cleanItem == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(cleanItem);
        addSize(cleanItem.getSize());
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
        totalSize = 0;
    }

    public CleanCategory getItem(int position) {
        if (items == null) {
            return null;
        } else {
            // An out-of-range position, negative or past the end, returns null instead of
            // throwing.
            try {
                return items.get(position);
            } catch (IndexOutOfBoundsException e) {
                return null;
            }
        }
    }

    public void removeEmpty(RemoveCallback callback) {
        if (items == null || items.isEmpty()) {
            return;
        }
        Iterator<CleanCategory> iterator = items.iterator();
        while (iterator.hasNext()) {
            CleanCategory category = iterator.next();
            if (category.isEmpty()) {
                // Removing through the iterator keeps the loop valid. The callback fires once for
                // each category removed.
                iterator.remove();
                if (callback != null) {
                    callback.onItemRemoved();
                }
            }
        }
    }

    public void removeDeleted() {
        if (items == null || items.isEmpty()) {
            return;
        }
        Iterator<CleanCategory> iterator = items.iterator();
        while (iterator.hasNext()) {
            CleanCategory category = iterator.next();
            // Only status 2 is removed, and no callback is made.
            if (2 == category.getStatus()) {
                iterator.remove();
            }
        }
    }

    public int getFlagAt(int position) {
        if (items == null || items.isEmpty()) {
            return 0;
        }
        // A null or empty list gives 0. On a non-empty list an out-of-range position throws
        // IndexOutOfBoundsException, unlike getItem.
        CleanCategory category = items.get(position);
        return category.getFlag();
    }

    public interface RemoveCallback {
        void onItemRemoved();
    }
}
