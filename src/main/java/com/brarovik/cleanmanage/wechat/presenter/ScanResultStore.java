package com.brarovik.cleanmanage.wechat.presenter;

import com.brarovik.cleanmanage.wechat.model.CleanCategory;
import com.brarovik.cleanmanage.wechat.model.CleanResult;

/**
 * Scan-result contract.
 */
public interface ScanResultStore {

    CleanResult getScanResult();

    /**
     * Takes the same sourceId numbering as getGroup.
     */
    void selectSource(int sourceId);

    long getTotalSize();

    CleanCategory getGroup(int sourceId);

    void resetScan();

    boolean isScanning();

    boolean isFinished();
}
