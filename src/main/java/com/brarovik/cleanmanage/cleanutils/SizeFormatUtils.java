/*
 * Formats byte counts for display, and finds a removable card's root from the app's external files
 * folders.
 */
package com.brarovik.cleanmanage.cleanutils;

import java.io.File;
import java.util.Locale;

public class SizeFormatUtils {

	/**
	 * Formats a byte count in steps of 1024, for example 1536 gives "1.5KB".
	 */
	public static String formatSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		String[] units = new String[] { "KB", "MB", "GB", "TB" };
		double value = size / 1024.0;
		int unit = 0;
		// The loop stops at TB, so larger values stay in TB with a figure above 1024; 1048576
		// bytes divide once more and give "1.0MB".
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.1f%s", value, units[unit]);
	}

	/**
	 * The root of the first removable storage after the primary one, or null when there is none.
	 */
	public static String getExternalSdCardPath() {
		File[] dirs = AppContextHolder.getContext().getExternalFilesDirs(null);
		// Index 0 is the primary storage, so the search starts at 1; a null entry is a volume that
		// is not available now.
		for (int i = 1; i < dirs.length; i++) {
			if (dirs[i] != null) {
				String path = dirs[i].getAbsolutePath();
				int index = path.indexOf("/Android/data");
				// Cuts the app's own "/Android/data/..." tail, leaving the volume root.
				return index > 0 ? path.substring(0, index) : path;
			}
		}
		return null;
	}
}
