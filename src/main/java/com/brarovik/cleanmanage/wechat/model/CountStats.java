/*
 * Plain public counters for exported, failed and already existing results.
 */
package com.brarovik.cleanmanage.wechat.model;

public class CountStats {

    public int exportedCount;

    public int failedCount;

    public int existingCount;
}
