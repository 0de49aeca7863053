/*
 * Junk kinds in the order SilverActivity lists its groups, since its refresh walks values() in
 * turn.
 */
package com.brarovik.cleanmanage.oneclean;

/**
 * Kinds of junk the one-tap clean finds. The ordinal is stored in clean_filter's file_type, so the
 * order stays as it is; TITLE marks a group's header row.
 */
public enum ITEMTYPE {
    TITLE, APKFILE, CACHE, REMAIN
}
