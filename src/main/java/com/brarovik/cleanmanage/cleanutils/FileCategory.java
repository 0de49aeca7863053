/*
 * Holds the Category enum that keys scan results, and turns a FileSort field into a media store
 * sort clause.
 */
package com.brarovik.cleanmanage.cleanutils;

import android.content.Context;
import android.provider.MediaStore.MediaColumns;

/**
 * The file categories MediaScanner reports on, and the media store sort orders.
 */
public class FileCategory {

	public enum Category {
		Picture, Music, Video, Doc, Apk, Zip, Other
	}

	private Context context;

	public FileCategory(Context context) {
		this.context = context;
	}

	/**
	 * Newest first for date; null leaves the media store's default order.
	 */
	public String getSortOrder(FileSort.SortField field) {
		if (field == FileSort.SortField.date) {
			// For example "date_modified desc", so the newest file comes first.
			return MediaColumns.DATE_MODIFIED + " desc";
		}
		return null;
	}
}
