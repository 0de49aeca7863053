/*
 * Helpers for the file screens: a snapshot of RAM and external storage space, sorting a file name
 * into document or image by its extension, and building a FileInfo from a path on disk. Every call
 * reads live system state and keeps nothing between calls. getMemoryInfo needs AppContextHolder to
 * have been initialised first.
 */
package com.brarovik.cleanmanage.cleanutils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class FileActionUtils {
	/**
	 * Entries are lower case, so callers pass the already lower-cased result of getExtension
	 * rather than raw text.
	 */
	private static final Set<String> DOC_EXTENSIONS = new HashSet<String>(Arrays.asList("txt", "pdf", "doc",
			"docx", "xls", "xlsx", "ppt", "pptx", "wps"));
	private static final Set<String> IMAGE_EXTENSIONS = new HashSet<String>(Arrays.asList("jpg", "jpeg", "png",
			"gif", "bmp", "webp"));

	/**
	 * total and free are the device's RAM; availableBytes is the space left on the external
	 * storage, where files are exported to.
	 */
	public static class MemoryInfo {
		public long total;
		public long free;
		public long availableBytes;
	}

	public static MemoryInfo getMemoryInfo() {
		ActivityManager activityManager =
				(ActivityManager) AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo ram = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(ram);
		MemoryInfo info = new MemoryInfo();
		info.total = ram.totalMem;
		info.free = ram.availMem;
		// A new StatFs is built on each call, so the figure is the free space at this moment.
		info.availableBytes = new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
		return info;
	}

	/**
	 * The lower-case text after the last dot of the file name, without the dot; "" when there is
	 * none.
	 */
	public static String getExtension(String fileName) {
		// Taking the name first keeps a dot in a folder name from counting: "a.b/readme" gives "",
		// "photo.JPG" gives "jpg", and a trailing dot gives "".
		String name = new File(fileName).getName();
		int dot = name.lastIndexOf('.');
		return dot == -1 ? "" : name.substring(dot + 1).toLowerCase();
	}

	public static boolean isDocExtension(String extension) {
		return DOC_EXTENSIONS.contains(extension);
	}

	public static boolean isImageExtension(String extension) {
		return IMAGE_EXTENSIONS.contains(extension);
	}

	/**
	 * Returns null unless the path is an existing regular file.
	 */
	public static FileInfo createFileInfo(String filePath, int fileId) {
		File file = new File(filePath);
		// isFile is false for folders and for missing paths alike, so both get null.
		if (!file.isFile()) {
			return null;
		}
		FileInfo fileInfo = new FileInfo();
		fileInfo.fileId = fileId;
		fileInfo.fileName = file.getName();
		// The path is stored as passed, not made absolute.
		fileInfo.filePath = filePath;
		fileInfo.fileSize = file.length();
		return fileInfo;
	}
}
