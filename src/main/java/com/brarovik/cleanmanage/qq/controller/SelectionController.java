/*
 * Tracks selected CleanItems in a FileBucket and keeps each item's selected flag in step with it;
 * every change goes through toggleItem, which flips the flag and then adds or removes the item.
 */
package com.brarovik.cleanmanage.qq.controller;

import com.brarovik.cleanmanage.wechat.model.CleanItem;
import com.brarovik.cleanmanage.wechat.model.FileBucket;

import java.util.List;

/**
 * Keeps the selected items, their count and their total size. Each item's selected flag follows.
 */
public class SelectionController {

    private FileBucket selection = new FileBucket();

    public FileBucket getSelection() {
        return selection;
    }

    public int getSelectedCount() {
        // An empty bucket reports 0 without reading its item list.
        return selection.isEmpty() ? 0 : selection.getItems().size();
    }

    public void toggleItem(CleanItem item) {
        if (item == null) {
            return;
        }
        item.selected = !item.selected;
        if (item.selected) {
            selection.addItem(item);
        } else {
            selection.removeItem(item);
        }
    }

    /**
     * e.g. three items with one already selected, set to true, toggle only the other two.
     */
    public void setItemsSelected(List<CleanItem> items, boolean selected) {
        if (items == null) {
            return;
        }
        for (CleanItem item : items) {
            // Only items whose selected flag changes touch the selection, so nothing is added twice.
            if (item != null && item.selected != selected) {
                toggleItem(item);
            }
        }
    }
}
