/*
 * Empties FileProvider's static root map through reflection on its private field sCache. get(null)
 * works because the field is static.
 */
package com.brarovik.cleanmanage;

import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps the roots it read once for the whole process, but each Robolectric test has
 * its own external storage folder: tests that ask FileProvider for a URI clear its cache first.
 */
public final class FileProviderCache {
    private FileProviderCache() {
    }

    public static void clear() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field surfaces as a test failure instead of leaving stale roots
            // in place.
            throw new AssertionError(e);
        }
    }
}
