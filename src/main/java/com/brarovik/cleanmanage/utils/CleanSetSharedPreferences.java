/*
 * Reads and writes boolean flags by key in one private preferences file.
 */
package com.brarovik.cleanmanage.utils;

import android.content.Context;

/**
 * Flags of the cleaning screens (such as whether the export tip was seen), kept in their own
 * private preferences file.
 */
public class CleanSetSharedPreferences {

    private static final String NAME = "clean_set";

    public static boolean getLastSet(Context context, String key, boolean defaultValue) {
        // A key never written returns defaultValue.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void setLastSet(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so an
        // immediate read sees the new value.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
