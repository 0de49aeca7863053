/*
 * Mutable record filled by the scan's walk with path, byte size and last-modified time; the
 * screens change the flags and export status afterwards.
 */
package com.brarovik.cleanmanage.wechat.model;

import java.io.Serializable;

/**
 * One scanned file that can be selected, deleted or exported.
 */
public class CleanItem implements Serializable {

    public String path;
    public long size;
    public long time;
    public boolean selected;
    public boolean hasDelete;
    /** 0 not exported, 1 exported, 2 export failed. */
    private int exportStatus;

    public int getExportStatus() {
        return exportStatus;
    }

    public void setExportStatus(int exportStatus) {
        this.exportStatus = exportStatus;
    }
}
