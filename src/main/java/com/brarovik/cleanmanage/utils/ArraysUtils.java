/*
 * One null-safe emptiness test for lists.
 */
package com.brarovik.cleanmanage.utils;

import java.util.List;

public class ArraysUtils {

    /**
     * A null list counts as empty, so a page without "items" leaves the adapter alone.
     */
    public static boolean isEmpty(List<?> list) {
        // Null is tested first, so isEmpty is never called on null.
        return list == null || list.isEmpty();
    }
}
