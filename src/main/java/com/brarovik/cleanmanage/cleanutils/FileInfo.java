/*
 * Plain holder for one listed file; BaseManagerActivity shows fileName and fileSize, and uses
 * filePath and fileId when deleting.
 */
package com.brarovik.cleanmanage.cleanutils;

/**
 * One scanned file. fileId is the media store id, or 0 for a file found on disk.
 */
public class FileInfo {
	public int fileId;
	public String fileName;
	public String filePath;
	public long fileSize;
	public String mimeType;
	/** Milliseconds, for music and videos. */
	public int duration;
	public FileCategory.Category fc;
}
