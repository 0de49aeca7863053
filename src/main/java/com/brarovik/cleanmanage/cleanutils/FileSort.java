/*
 * Names the sort fields that FileCategory.getSortOrder understands; date is the only one.
 */
package com.brarovik.cleanmanage.cleanutils;

public class FileSort {

	public enum SortField {
		date
	}
}
