/*
 * Declares access to one scan result: the result itself, its total size, groups by position,
 * choosing a source by those positions, resetting, and scanning or finished state.
 */
package com.brarovik.cleanmanage.wechat.presenter;

import com.brarovik.cleanmanage.wechat.model.CleanCategory;
import com.brarovik.cleanmanage.wechat.model.CleanResult;

/**
 * Scan-result contract.
 */
public interface ScanResultStore {

    CleanResult getScanResult();

    /**
     * Takes the same positions as getGroup.
     */
    void selectSource(int position);

    long getTotalSize();

    CleanCategory getGroup(int position);

    void resetScan();

    boolean isScanning();

    boolean isFinished();
}
