/*
 * Base record for one cleanable category. The name, type, path, extra text and size are given at
 * construction. Flag, status, selection and last-modified time can be changed afterwards. Each
 * subclass decides what "empty" means through isEmpty, which CleanResult.removeEmpty uses to drop
 * categories. A status of 2 marks a category that CleanResult.removeDeleted drops.
 */
package com.brarovik.cleanmanage.wechat.model;

public abstract class CleanCategory {

    private int flag;
    private int status;
    private String extra;
    private String name;
    private int type;
    private String path;
    // 是否被选中
    private boolean selected;
    private long size;
    private long lastModified;

    /**
     * Flag, status and lastModified start at 0 and selected starts false until their setters are
     * called.
     */
    public CleanCategory(String name, long size, int type, String path, String extra) {
        this.name = name;
        this.size = size;
        this.type = type;
        this.path = path;
        this.extra = extra;
    }

    public abstract boolean isEmpty();

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getSize() {
        return size;
    }

    /**
     * Replaces the stored size only. A CleanResult that already added this category keeps the size
     * it summed at addItem time.
     */
    public void setSize(long size) {
        this.size = size;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

}
