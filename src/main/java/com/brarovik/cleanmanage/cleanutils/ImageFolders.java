/*
 * Case-insensitive tests that sort a picture folder into camera, screenshot or QQ groups by its
 * relative path, plus the relative WeChat folder.
 */
package com.brarovik.cleanmanage.cleanutils;

/**
 * Recognises the special picture folders. Folders are paths relative to the external storage,
 * such as "DCIM/Camera".
 */
public class ImageFolders {

	public static boolean isCameraFolder(String folder) {
		// Matches only on the end of the path, so "DCIM/Camera" counts but "Camera/Old" does not;
		// null is never a camera folder.
		return folder != null && folder.toLowerCase().endsWith("camera");
	}

	public static boolean isScreenshotFolder(String folder) {
		// The text may sit anywhere in the path, as in "Pictures/Screenshots".
		return folder != null && folder.toLowerCase().contains("screenshot");
	}

	/**
	 * Pictures received in QQ: tencent/QQ_Images and the folders under tencent/MobileQQ.
	 */
	public static boolean isQQImageFolder(String folder) {
		if (folder == null) {
			return false;
		}
		String lower = folder.toLowerCase();
		return lower.contains("tencent/qq_images") || lower.contains("tencent/mobileqq");
	}

	/**
	 * The WeChat folder, relative to the external storage.
	 */
	public static String getWeChatDir() {
		return "tencent/MicroMsg";
	}
}
