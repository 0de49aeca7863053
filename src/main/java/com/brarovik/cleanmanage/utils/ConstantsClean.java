/*
 * Path constants, computed once when the class is first loaded.
 */
package com.brarovik.cleanmanage.utils;

import android.os.Environment;

import java.io.File;

/**
 * Both values are static finals, so a storage change after loading is not seen.
 */
public class ConstantsClean {

    /**
     * The external storage root, e.g. /storage/emulated/0.
     */
    public static final String SDCard = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * The app's picture folder, under the root folder named after the app (R.string.app_name).
     */
    public static final String ImageCacheDir = SDCard + File.separator + "CleanManage" + File.separator + "image";
}
