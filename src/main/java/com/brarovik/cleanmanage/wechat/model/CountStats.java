package com.brarovik.cleanmanage.wechat.model;

public class CountStats {

    public int fileCount;

    public int deleteCount;

    public int selectedCount;
}
