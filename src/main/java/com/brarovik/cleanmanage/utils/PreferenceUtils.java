/*
 * Wraps one private SharedPreferences file named brarovik_clean with static typed getters and
 * setters. The preferences object is fetched lazily from the AngHelper context on first use and
 * cached in a static field. Single-argument getters fall back to false, an empty string or -1 when
 * the key is absent. Every put saves with apply(), so the next get sees the value at once while
 * the disk write happens in the background.
 */
package com.brarovik.cleanmanage.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    public static Context getContext() {
        return AngHelper.getContext();
    }

    private static final String NAME = "brarovik_clean";
    private static SharedPreferences mPreferences;

    private static SharedPreferences getPreferences() {
        if (mPreferences == null) {
            mPreferences = getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
        return mPreferences;
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static int getInt(String key) {
        // Because -1 is the default for absent int and long keys, a stored -1 can't be told apart
        // from a missing key.
        return getInt(key, -1);
    }

    public static int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static long getLong(String key) {
        return getLong(key, -1);
    }

    public static long getLong(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
    }
}
