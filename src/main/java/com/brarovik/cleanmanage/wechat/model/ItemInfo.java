/*
 * Plain pair of a public name and index.
 */
package com.brarovik.cleanmanage.wechat.model;

public class ItemInfo {

    public String name;
    public int index;
}
