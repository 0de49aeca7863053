/*
 * Collects file lists, counts and byte totals from two sources. MediaStore queries supply images,
 * audio and video, and recursive walks of primary external storage, plus an optional second card,
 * supply APKs, archives and documents. Results live in shared instance fields: the lists, the
 * bucket map with its name order, and statsMap. Each scan clears and refills them, so a later call
 * overwrites what an earlier caller received. The directory walk pushes partial stats to observers
 * in batches, decreaseStats shrinks a category after files are removed, and release closes
 * cursors, drops observers and clears the singleton.
 */
package com.brarovik.cleanmanage.cleanutils;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Files.FileColumns;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.MediaColumns;
import android.provider.MediaStore.Video.VideoColumns;
import android.text.TextUtils;

import com.brarovik.cleanmanage.oneclean.datacenter.MarketObservable;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Scans the media store and the external storage for pictures, music, videos,
 * documents, APKs and archives, and keeps per-category statistics.
 */
public class MediaScanner extends MarketObservable {
	/**
	 * Number of matched files between progress notifications in scanDirectory. The counter is not
	 * reset at the start of a walk, so 30 matches in one walk plus 20 in the next trigger one
	 * update.
	 */
	private static final int MAX_SCAN_COUNT = 50;
	/**
	 * Running totals for the current picture scan. scanImages zeroes them; MediaStore rows and
	 * files added by addPicture both increase them.
	 */
	private int imageCount;
	private long imageSize;
	/**
	 * Album key to its pictures. Keys are bucket display names, except for the special buckets,
	 * which use fixed keys.
	 */
	private HashMap<String, ArrayList<FileInfo>> bucketMap;
	private ArrayList<FileInfo> pictures;
	/**
	 * Display order of bucketMap keys. Ordinary albums keep their first-seen cursor order, and the
	 * special buckets are inserted near the front afterwards.
	 */
	private ArrayList<String> bucketNames;

	// docs stats
	private long docsSize;
	/**
	 * Summed from File.length() during the walk. Each is zeroed only when its list already
	 * existed; on first use the field still holds its default 0.
	 */
	private long apksSize;
	private long zipsSize;
	// scanner about
	private long scanCounter;

	private Context context;
	private FileCategory sortHelper;
	/**
	 * Seven categories in a fixed order, set once by the static initializer.
	 */
	public static FileCategory.Category[] categories;
	/**
	 * Each query method keeps its cursor here so release can close it, and closes the previous one
	 * before querying again.
	 */
	private Cursor videoCursor;
	private Cursor audioCursor;
	private Cursor imageCursor;
	private Cursor fileCursor;

	private ArrayList<FileInfo> docs;
	private ArrayList<FileInfo> apks;
	private ArrayList<FileInfo> zips;
	private boolean scanning = false;
	private boolean done = false;
	/**
	 * Checked by the image cursor loop and scanImageDirectory to stop early; release resets it to
	 * false.
	 */
	private boolean cancelled = false;
	/**
	 * Category to its latest count and size. An entry appears on the first setStats or
	 * decreaseStats, so getStats returns null for a category never touched.
	 */
	private HashMap<FileCategory.Category, CategoryStats> statsMap = new HashMap<FileCategory.Category, CategoryStats>();
	/**
	 * The one shared scanner; release sets it back to null.
	 */
	private static volatile MediaScanner instance = null;
	static {
		categories = new FileCategory.Category[] { FileCategory.Category.Picture, FileCategory.Category.Music,
				FileCategory.Category.Video, FileCategory.Category.Doc, FileCategory.Category.Apk,
				FileCategory.Category.Zip, FileCategory.Category.Other };
	}

	/**
	 * The FileCategory helper's getSortOrder supplies the sort-order text for every MediaStore
	 * query.
	 */
	private MediaScanner(Context context) {
		this.context = context;
		this.sortHelper = new FileCategory(context);
	}

	/**
	 * On the first call the scanner is built from AppContextHolder.getContext(). Later calls
	 * return that same object until release clears it.
	 */
	public static MediaScanner getInstance(Context context) {
		if (instance == null) {
			instance = new MediaScanner(AppContextHolder.getContext());
		}
		return instance;
	}

	/**
	 * Subtracts from a category's stats and clamps both fields at zero, e.g. count 3 minus 5 gives
	 * 0. If the category has no entry yet, an empty one is created and nothing is subtracted.
	 * Observers are notified with argument 3 in both cases.
	 */
	public void decreaseStats(FileCategory.Category fc, int count, long size) {
		if (statsMap != null) {
			CategoryStats stats = statsMap.get(fc);
			if (stats == null) {
				stats = new CategoryStats();
				statsMap.put(fc, stats);
			} else {
				stats.count -= count;
				stats.totalSize -= size;

				if (stats.count < 0) {
					stats.count = 0;
				}
				if (stats.totalSize < 0) {
					stats.totalSize = 0;
				}
			}
			setChanged();
			notifyObservers(3);
		}
	}

	/**
	 * Resets the three lists, then walks primary external storage. It also walks the path from
	 * SizeFormatUtils when that is non-empty and exists, and then stores the final stats.
	 */
	private boolean scanDocuments() {
		if (docs == null) {
			docs = new ArrayList<FileInfo>();
		} else {
			docs.clear();
			docsSize = 0L;
		}
		if (apks == null) {
			apks = new ArrayList<FileInfo>();
		} else {
			apks.clear();
			apksSize = 0L;
		}
		if (zips == null) {
			zips = new ArrayList<FileInfo>();
		} else {
			zips.clear();
			zipsSize = 0L;
		}

		File file = Environment.getExternalStorageDirectory();
		scanDirectory(file);

		String extStorage = SizeFormatUtils.getExternalSdCardPath();
		if (!TextUtils.isEmpty(extStorage)) {
			File extr = new File(extStorage);
			if (extr.exists()) {
				scanDirectory(extr);
			}
		}

		// These final totals are written even after the walk pushed partial ones, so the stats
		// match the full lists once the call returns.
		setStats(FileCategory.Category.Doc, docs.size(), docsSize);
		setStats(FileCategory.Category.Apk, apks.size(), apksSize);
		setStats(FileCategory.Category.Zip, zips.size(), zipsSize);
		return false;
	}

	/**
	 * Depth-first walk that files each regular file as APK, archive or document by its extension;
	 * other files are dropped. An exception ends only the listing of the directory where it
	 * happens, because each recursive call has its own catch and the parent loop continues.
	 */
	private void scanDirectory(File dir) {
		try {
			File[] files = dir.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						// skip symbolic links to avoid loops
						if (files[i].getCanonicalPath().equals(files[i].getAbsolutePath())) {
							// A directory is entered only when its canonical and absolute paths
							// match, so one reached through a link is skipped. getCanonicalPath
							// can throw, which ends this listing through the catch.
							scanDirectory(files[i]);
						}
						continue;
					}
					String extension = FileActionUtils.getExtension(files[i].getName());

					FileInfo fileInfo = null;
					// createItem returns null for an empty path, and such files are neither listed
					// nor counted.
					fileInfo = createItem(files[i].getPath());
					if (fileInfo != null) {
						if (extension.equals("apk")) {
							fileInfo.fc = FileCategory.Category.Apk;
							apks.add(fileInfo);
							apksSize += files[i].length();
							scanCounter++;
						} else if (extension.equals("zip") || extension.equals("rar") || extension.equals("iso")
								|| extension.equals("7z")) {
							fileInfo.fc = FileCategory.Category.Zip;
							zips.add(fileInfo);
							zipsSize += files[i].length();
							scanCounter++;
						} else if (FileActionUtils.isDocExtension(extension)) {
							fileInfo.fc = FileCategory.Category.Doc;
							docs.add(fileInfo);
							docsSize += files[i].length();
							scanCounter++;
						}
						// Checked for every created item, including ones that matched no category.
						// The observers get stats of the lists built so far, and after the reset
						// the next update comes another MAX_SCAN_COUNT matches later.
						if (scanCounter >= MAX_SCAN_COUNT) {
							setStats(FileCategory.Category.Doc, docs.size(), docsSize);
							setStats(FileCategory.Category.Apk, apks.size(), apksSize);
							setStats(FileCategory.Category.Zip, zips.size(), zipsSize);
							setChanged();
							notifyObservers(1);
							scanCounter = 0;
						}
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Depth-first search for the first directory whose absolute path ends with "image2", or null.
	 * Subfolders are tried in listFiles order, so with several matches the first one reached wins.
	 * An error in a subfolder returns null from that branch only, and the search goes on with its
	 * siblings.
	 */
	private File findImageFolder(File rootFile) {
		try {
			if (rootFile != null && rootFile.exists() && rootFile.isDirectory()) {
				File[] files = rootFile.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						if (files[i].isDirectory()) {
							if (files[i].getAbsolutePath().endsWith("image2")) {
								return files[i];
							} else {
								File tmpFile = findImageFolder(files[i]);
								if (tmpFile != null) {
									return tmpFile;
								}
							}
						}
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Passes every file under dir, at any depth, to addPicture; a plain file passed as dir is
	 * added itself. The cancelled check runs at each level, so it stops the current loop and each
	 * enclosing one in turn.
	 */
	private void scanImageDirectory(File dir) {
		try {
			if (dir != null && dir.exists()) {
				if (dir.isDirectory()) {
					File[] files = dir.listFiles();
					if (files != null) {
						for (File file : files) {
							if (cancelled) {
								break;
							}
							if (file.isDirectory()) {
								scanImageDirectory(file);
							} else {
								addPicture(file.getPath());
							}
						}
					}
				} else {
					addPicture(dir.getPath());
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs bucketMap, bucketNames and pictures already created by scanImages. Only files with an
	 * image extension are added.
	 */
	private void addPicture(String filePath) {
		String extension = FileActionUtils.getExtension(filePath);
		if (FileActionUtils.isImageExtension(extension)) {
			FileInfo fileInfo = createItem(filePath);
			if (fileInfo != null) {
				fileInfo.fc = FileCategory.Category.Picture;
				ArrayList<FileInfo> bucketPicturs = bucketMap.get("\u5fae\u4fe1");
				// The first such picture creates the bucket and inserts its key after the
				// isQQImageFolder key, else after the screenshot key, else after the camera key,
				// else at 0 (index -1 becomes 0). Example: names [camera, screenshot, X] give
				// index 1 for screenshot, so the new key goes to 2: [camera, screenshot, new, X].
				if (bucketPicturs == null) {
					bucketPicturs = new ArrayList<FileInfo>();
					bucketMap.put("\u5fae\u4fe1", bucketPicturs);
					int index = bucketNames.indexOf("QQ\u63a5\u6536\u56fe\u7247");
					if (index == -1) {
						index = bucketNames.indexOf("\u5c4f\u5e55\u622a\u56fe");
						if (index == -1) {
							index = bucketNames.indexOf("\u76f8\u673a");
						}
					}
					bucketNames.add(++index, "\u5fae\u4fe1");
				}
				imageCount++;
				imageSize += fileInfo.fileSize;
				bucketPicturs.add(fileInfo);
				pictures.add(fileInfo);
			}

		}
	}

	/**
	 * Overwrites both values rather than adding to them. No notification is sent here; only the
	 * callers' own notifyObservers calls tell observers.
	 */
	public void setStats(FileCategory.Category fc, long fileCount, long totalSize) {
		if (statsMap != null) {
			CategoryStats stats = statsMap.get(fc);
			if (stats == null) {
				stats = new CategoryStats();
				statsMap.put(fc, stats);
			}
			stats.count = fileCount;
			stats.totalSize = totalSize;
		}
	}

	/**
	 * Queries all external images with the chosen sort, puts each existing file into a bucket,
	 * then scans the special folder on disk. It clears bucketMap and bucketNames but not pictures,
	 * which getPictures clears before calling it. Picture stats are set after the cursor pass only
	 * when rows came back, and again after the folder scan.
	 */
	private void scanImages(Context context, FileSort.SortField field) {
		if (bucketMap == null) {
			bucketMap = new HashMap<String, ArrayList<FileInfo>>();
		}
		if (pictures == null) {
			pictures = new ArrayList<FileInfo>();
		}
		if (bucketNames == null) {
			bucketNames = new ArrayList<String>();
		}
		bucketMap.clear();
		bucketNames.clear();
		imageCount = 0;
		imageSize = 0;
		String whereClause = null;
		String sortStr = sortHelper.getSortOrder(field);
		String[] columns = new String[] { BaseColumns._ID, MediaColumns.DATA, ImageColumns.BUCKET_ID,
				ImageColumns.BUCKET_DISPLAY_NAME, MediaColumns.SIZE, MediaColumns.TITLE, MediaColumns.DATE_MODIFIED,
				MediaColumns.MIME_TYPE

		};
		// A cursor left open by an earlier query is closed before its reference is replaced.
		if (imageCursor != null) imageCursor.close();
		imageCursor =
				context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, whereClause, null,
						sortStr);
		// A null or empty cursor skips the grouping, but the folder scan below still runs.
		if (imageCursor != null && imageCursor.getCount() > 0) {
			int fileIdCol = imageCursor.getColumnIndex(ImageColumns._ID); // 文件id
			int filePathCol = imageCursor.getColumnIndex(ImageColumns.DATA); // 文件路径
			int bucketNameCol = imageCursor.getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME); // 桶名称
			int sizeCol = imageCursor.getColumnIndex(ImageColumns.SIZE); // 文件大小
			int titleCol = imageCursor.getColumnIndex(FileColumns.TITLE);
			int mimeTypeCol = imageCursor.getColumnIndex(ImageColumns.MIME_TYPE);
			// Positions before the first row so the first moveToNext lands on row 0.
			imageCursor.moveToPosition(-1);
			while (imageCursor.moveToNext() && !cancelled) // 没有被取消
			{
				String folderName = imageCursor.getString(bucketNameCol); // 所属文件夹
				String filePath = imageCursor.getString(filePathCol);
				int fileId = imageCursor.getInt(fileIdCol);
				long fileSize = imageCursor.getLong(sizeCol);
				String fileName = imageCursor.getString(titleCol);
				String mimeType = imageCursor.getString(mimeTypeCol);
				// Rows with an empty path, or whose file no longer exists on disk, are skipped and
				// not counted.
				if (TextUtils.isEmpty(filePath)) {
					continue;
				}
				File file = new File(filePath);
				if (!file.exists()) {
					continue;
				}
				// A folder label relative to the storage root, e.g. "DCIM/Camera". The
				// ImageFolders tests use this label, while ordinary buckets are keyed by the raw
				// display name.
				String image_folder = resolveRelativeDir(context, filePath, folderName);
				FileInfo fileInfo = new FileInfo();
				fileInfo.fileId = fileId;
				fileInfo.fileName = fileName;
				fileInfo.fileSize = fileSize;
				fileInfo.filePath = filePath;
				fileInfo.mimeType = mimeType;
				fileInfo.fc = FileCategory.Category.Picture;
				// 文件计数
				imageCount++;
				// 文件总大小
				imageSize += fileSize;
				if (ImageFolders.isCameraFolder(image_folder)) {
					ArrayList<FileInfo> tmpArrayList = bucketMap.get("\u76f8\u673a");
					if (tmpArrayList == null) {
						tmpArrayList = new ArrayList<FileInfo>();
						bucketMap.put("\u76f8\u673a", tmpArrayList);
					}
					tmpArrayList.add(fileInfo);
				} else if (ImageFolders.isScreenshotFolder(image_folder)) {
					ArrayList<FileInfo> tmpArrayList = bucketMap.get("\u5c4f\u5e55\u622a\u56fe");
					if (tmpArrayList == null) {
						tmpArrayList = new ArrayList<FileInfo>();
						bucketMap.put("\u5c4f\u5e55\u622a\u56fe", tmpArrayList);
					}
					tmpArrayList.add(fileInfo);
				} else if (ImageFolders.isQQImageFolder(image_folder)) {
					ArrayList<FileInfo> tmpArrayList = bucketMap.get("QQ\u63a5\u6536\u56fe\u7247");
					if (tmpArrayList == null) {
						tmpArrayList = new ArrayList<FileInfo>();
						bucketMap.put("QQ\u63a5\u6536\u56fe\u7247", tmpArrayList);
					}
					tmpArrayList.add(fileInfo);
				} else {
					// A null display name becomes a null key in the HashMap and a null entry in
					// bucketNames.
					ArrayList<FileInfo> tmpArrayList = bucketMap.get(folderName);
					if (tmpArrayList == null) {
						tmpArrayList = new ArrayList<FileInfo>();
						bucketMap.put(folderName, tmpArrayList);
						bucketNames.add(folderName);
					}
					tmpArrayList.add(fileInfo);
				}
				pictures.add(fileInfo);
			}
			// Closed here when rows were read. Otherwise it stays open until the next query or release().
			imageCursor.close();

			// Each key is inserted at index 0, so the last one inserted ends up first: camera,
			// then screenshot, then the isQQImageFolder bucket, then the ordinary names.
			ArrayList<FileInfo> qqArrayList = bucketMap.get("QQ\u63a5\u6536\u56fe\u7247");
			if (qqArrayList != null) {
				bucketNames.add(0, "QQ\u63a5\u6536\u56fe\u7247");
			}
			ArrayList<FileInfo> screenshotArrayList = bucketMap.get("\u5c4f\u5e55\u622a\u56fe");
			if (screenshotArrayList != null) {
				bucketNames.add(0, "\u5c4f\u5e55\u622a\u56fe");
			}
			ArrayList<FileInfo> cameraArrayList = bucketMap.get("\u76f8\u673a");
			if (cameraArrayList != null) {
				bucketNames.add(0, "\u76f8\u673a");
			}
			setStats(FileCategory.Category.Picture, imageCount, imageSize);
		}
		// The directory named by ImageFolders under primary storage. Only its first subfolder
		// ending in "image2" is scanned, and if none exists nothing is added.
		String wxAppPathString =
				Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
						+ ImageFolders.getWeChatDir();
		File wxFile = new File(wxAppPathString);
		File imageFolder = findImageFolder(wxFile);
		if (imageFolder != null && imageFolder.exists()) {
			scanImageDirectory(imageFolder);
			// Rewritten so the totals include the files from that folder.
			setStats(FileCategory.Category.Picture, imageCount, imageSize);
		}
	}

	/**
	 * Scans all images and returns them as a flat list.
	 */
	public ArrayList<FileInfo> getPictures() {
		// Empties the shared containers and scans sorted by date. The returned list is the shared
		// field, so the next call clears and refills it for everyone holding it.
		if (bucketMap == null) {
			bucketMap = new HashMap<String, ArrayList<FileInfo>>();
		} else {
			bucketMap.clear();
		}
		if (pictures == null) {
			pictures = new ArrayList<FileInfo>();
		} else {
			pictures.clear();
		}
		if (bucketNames == null) {
			bucketNames = new ArrayList<String>();
		} else {
			bucketNames.clear();
		}
		scanImages(context, FileSort.SortField.date);
		return pictures;
	}

	/**
	 * Get the flat audio files for sdcard, sorted by the given field
	 */
	public ArrayList<FileInfo> queryAudio(Context context, FileSort.SortField field) {
		// Each call returns a new list.
		String sortStr = sortHelper.getSortOrder(field);
		ArrayList<FileInfo> audioList = new ArrayList<FileInfo>();
		String[] audeoColumn =
				new String[] { AudioColumns.DATA,
						AudioColumns._ID,
						AudioColumns.DISPLAY_NAME,
						AudioColumns.SIZE,
						AudioColumns.DURATION,
						AudioColumns.MIME_TYPE,
						AudioColumns.TITLE

				};
		String select = null;
		// A cursor left open by an earlier query is closed before its reference is replaced.
		if (audioCursor != null) audioCursor.close();
		audioCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audeoColumn, select, null, sortStr);
		// The cursor is closed here only when it had rows.
		if (audioCursor != null && audioCursor.getCount() > 0) {
			audioCursor.moveToPosition(-1);
			int idCol = audioCursor.getColumnIndex(AudioColumns._ID);
			int nameCol = audioCursor.getColumnIndex(AudioColumns.DISPLAY_NAME);
			int titleCol = audioCursor.getColumnIndex(AudioColumns.TITLE);
			int durationCol = audioCursor.getColumnIndex(AudioColumns.DURATION);
			int sizeCol = audioCursor.getColumnIndex(AudioColumns.SIZE);
			int mimeTypeCol = audioCursor.getColumnIndex(AudioColumns.MIME_TYPE);
			int pathCol = audioCursor.getColumnIndex(AudioColumns.DATA);
			// This loop does not check the cancelled flag, unlike the image scan.
			while (audioCursor.moveToNext()) {
				// 此字段表示文件的绝对路径
				String filePathString = audioCursor.getString(pathCol);
				if (filePathString == null)
					continue;
				File file = new File(filePathString);
				if (!file.exists()) {
					continue;
				}
				FileInfo fileInfo = new FileInfo();
				fileInfo.fileId = audioCursor.getInt(idCol); // 文件id
				fileInfo.fileName = audioCursor.getString(nameCol);
				// Falls back to TITLE when DISPLAY_NAME is empty.
				if(TextUtils.isEmpty(fileInfo.fileName)){
					fileInfo.fileName = audioCursor.getString(titleCol);
				}
				// MediaStore durations are milliseconds; the long is narrowed to int.
				fileInfo.duration = (int) audioCursor.getLong(durationCol);
				fileInfo.fileSize = audioCursor.getLong(sizeCol);
				fileInfo.mimeType = audioCursor.getString(mimeTypeCol);
				fileInfo.filePath = filePathString;
				fileInfo.fc = FileCategory.Category.Music;
				audioList.add(fileInfo);
			}
			audioCursor.close();
		}
		return audioList;
	}

	/**
	 * Get the flat videos for sdcard, sorted by the given field
	 */
	public ArrayList<FileInfo> queryVideo(Context context, FileSort.SortField field) {
		// Same pattern as queryAudio, without the title fallback.
		String sortStr = sortHelper.getSortOrder(field);
		ArrayList<FileInfo> videoList = new ArrayList<FileInfo>();
		final String[] videoColumns =
				new String[] { VideoColumns.DATA,
						VideoColumns._ID,
						VideoColumns.DISPLAY_NAME,
						VideoColumns.SIZE,
						VideoColumns.DURATION,
						VideoColumns.MIME_TYPE

				};
		String selection = null;
		// A cursor left open by an earlier query is closed before its reference is replaced.
		if (videoCursor != null) videoCursor.close();
		videoCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns, selection, null, sortStr);
		if (videoCursor != null && videoCursor.getCount() > 0) {
			videoCursor.moveToPosition(-1);
			int idCol = videoCursor.getColumnIndex(VideoColumns._ID);
			int nameCol = videoCursor.getColumnIndex(VideoColumns.DISPLAY_NAME);
			int durationCol = videoCursor.getColumnIndex(VideoColumns.DURATION);
			int sizeCol = videoCursor.getColumnIndex(VideoColumns.SIZE);
			int mimeTypeCol = videoCursor.getColumnIndex(VideoColumns.MIME_TYPE);
			int pathCol = videoCursor.getColumnIndex(VideoColumns.DATA);
			while (videoCursor.moveToNext()) {
				// 获得对应的视频文件
				String filePathString = videoCursor.getString(pathCol);
				// Rows with no path, or whose file is gone from disk, are skipped.
				if (filePathString == null || !new File(filePathString).exists())
					continue;
				FileInfo fileInfo = new FileInfo();
				fileInfo.fileId = videoCursor.getInt(idCol); // 文件id
				fileInfo.fileName = videoCursor.getString(nameCol);
				fileInfo.duration = (int) videoCursor.getLong(durationCol);
				fileInfo.fileSize = videoCursor.getLong(sizeCol);
				fileInfo.mimeType = videoCursor.getString(mimeTypeCol);
				fileInfo.filePath = filePathString;
				fileInfo.fc = FileCategory.Category.Video;
				videoList.add(fileInfo);
			}
			videoCursor.close();
		}
		return videoList;
	}

	/**
	 * Each of these three getters reruns the full storage walk and returns a shared list. The walk
	 * refills all three lists, so right after getDocs the apks and zips lists are current too.
	 */
	public ArrayList<FileInfo> getDocs(FileSort.SortField field) {
		scanDocuments();
		return docs;
	}

	public ArrayList<FileInfo> getApks(FileSort.SortField field) {
		scanDocuments();
		return apks;
	}

	public ArrayList<FileInfo> getZips(FileSort.SortField field) {
		scanDocuments();
		return zips;
	}

	/**
	 * Rejects null or empty paths; other paths go to FileActionUtils.createFileInfo with 0 as its
	 * second argument.
	 */
	private FileInfo createItem(String filePath) {
		if (filePath == null || filePath.equals(""))
			return null;
		return FileActionUtils.createFileInfo(filePath, 0);
	}

	/**
	 * 根据文件的完整路径，从后向前截取直到 /sdcard（包括sdcard） 作为该文件的所在的文件夹
	 */
	private String resolveRelativeDir(Context context, String path, String targetDirectory) {
		// Finds the storage root that prefixes path: primary storage first, else each volume from
		// StorageManager's getVolumePaths, called through reflection. Returns the part between
		// that root and the last targetDirectory plus "/", with targetDirectory appended. Returns
		// "sdcard" when the target equals the root, when no root matches, or when anything throws,
		// a null targetDirectory included.
		try {
			String outString = "sdcard";
			String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
			if (TextUtils.isEmpty(sdcard)) {
				return outString;
			} else {
				if (targetDirectory.equals(sdcard)) {
					return outString;
				}
			}
			int indexsdPath = path.lastIndexOf(sdcard + "/");
			// Reflection is tried only on API level 9 and up. If it fails, the index stays at -1.
			if (indexsdPath == -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				try {
					StorageManager mStorageManager =
							(StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
					Class<?>[] paramClasses = {};
					Method getVolumePathsMethod =
							mStorageManager.getClass().getMethod("getVolumePaths", paramClasses);
					Object[] params = {};
					Object invoke = getVolumePathsMethod.invoke(mStorageManager, params);
					String[] paths = (String[]) invoke;
					if (paths != null && paths.length > 0) {
						for (int i = 0; i < paths.length; i++) {
							indexsdPath = path.lastIndexOf(paths[i] + "/");
							if (indexsdPath != -1) {
								sdcard = paths[i];
								break;
							}
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}

			}
			if (indexsdPath == -1) {
				return outString;
			}
			// If the name followed by a slash is not in the path, the name is returned unchanged.
			int indexdirPath = path.lastIndexOf(targetDirectory + "/");
			if (indexdirPath == -1) {
				return targetDirectory;
			}
			if (indexdirPath == sdcard.length() + indexsdPath + 2) {
				return targetDirectory;
			}
			// Example: root "/storage/emulated/0" (19 chars) at index 0, path
			// "/storage/emulated/0/DCIM/Camera/a.jpg", target "Camera" found at 25. substring(20,
			// 25) is "DCIM/", so the result is "DCIM/Camera". A folder directly under the root
			// gives an empty prefix and just its name.
			return path.substring(indexsdPath + sdcard.length() + 1, indexdirPath) + targetDirectory;
		} catch (Throwable e) {
			e.printStackTrace();
			return "sdcard";
		}
	}

	/**
	 * The album names from the last getPictures, camera, screenshots, QQ and WeChat first.
	 */
	public ArrayList<String> getBucketNames() {
		// The shared list, null until the first image scan.
		return bucketNames;
	}

	/**
	 * The pictures of each album in getBucketNames.
	 */
	public HashMap<String, ArrayList<FileInfo>> getBucketMap() {
		return bucketMap;
	}

	/**
	 * Null until the category's stats are set.
	 */
	public CategoryStats getStats(FileCategory.Category fc) {
		// statsMap is created with the object, so the lookup itself does not throw.
		return statsMap.get(fc);
	}

	public boolean isDone() {
		return done;
	}

	/**
	 * 释放资源
	 */
	public void release() {
		// The isClosed guards skip cursors the queries already closed. Afterwards observers are
		// gone and getInstance builds a new scanner, though existing references still point to
		// this one.
		if (videoCursor != null && !videoCursor.isClosed()) {
			videoCursor.close();
		}
		if (audioCursor != null && !audioCursor.isClosed()) {
			audioCursor.close();
		}
		if (imageCursor != null && !imageCursor.isClosed()) {
			imageCursor.close();
		}
		if (fileCursor != null && !fileCursor.isClosed()) {
			fileCursor.close();
		}
		scanning = false;
		cancelled = false;
		deleteObservers();
		instance = null;
	}

	/**
	 * Mutable holder updated in place by setStats and decreaseStats, so a reference taken from
	 * getStats sees later changes.
	 */
	public class CategoryStats {
		public long totalSize;
		public long count;
	}
}
