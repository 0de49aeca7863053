/*
 * Public fields with no equals, so sets and maps compare these items by identity.
 */
package com.brarovik.cleanmanage.oneclean;

/**
 * One junk item (a file or a folder), or with type TITLE the header of a group of count items.
 */
public class TrustMode {
    public String name;
    public String path;
    public long size;
    public ITEMTYPE type;
    public int count;
}
