package com.brarovik.cleanmanage.wechat.model;

public class ItemInfo {

    public String path;
    public int type;
}
