/*
 * A named, expandable group of CleanItems with a running size total, serializable together with
 * its content. add appends a non-null item and adds its size. sync later removes each item flagged
 * hasDelete, subtracts its size and reports that size through SizeCallback so an owner can lower
 * its own total. setContent swaps the list without recomputing currentSize, so callers set both to
 * match.
 */
package com.brarovik.cleanmanage.wechat.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileGroup implements Serializable {

    private long currentSize;
    private List<CleanItem> content;
    private String name;
    private boolean isExpand;

    public long getCurrentSize() {
        return currentSize;
    }
    public boolean isEmpty(){
        return content == null || content.isEmpty();
    }
    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public List<CleanItem> getContent() {
        return content;
    }

    public void setContent(List<CleanItem> content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void add(CleanItem item) {
        if(item == null){
            return;
        }
        if (content == null) {
            content = new ArrayList<>();
        }
        content.add(item);
        currentSize += item.size;
    }

    /*
     * 同步数据
     */
    public void sync(SizeCallback callback) {
        // A null or empty group returns at once and makes no callback.
        if (content == null || content.isEmpty()) {
            return;
        }
        Iterator<CleanItem> iterator = content.iterator();
        while (iterator.hasNext()) {
            CleanItem item = iterator.next();
            if (item.hasDelete) {
                currentSize -= item.size;
                if (callback != null) {
                    callback.onSizeRemoved(item.size);
                }
                // Removal goes through the iterator so the loop can continue over the remaining
                // items.
                iterator.remove();
            }
        }
        // Clamps at zero in case the removed sizes exceed the tracked total.
        if (currentSize < 0) {
            currentSize = 0;
        }
    }

    public interface SizeCallback {
        void onSizeRemoved(long size);

    }
}
