/*
 * Resolves and creates the folders for camera, video and crop output, and turns file or content
 * Uris into paths. getDir prefers the app-specific external folder and falls back to internal
 * storage, creating whichever it picks.
 */
package com.brarovik.cleanmanage.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

/**
 * Folders and paths for PhotoUtils' camera, video and crop files.
 */
public class FileUtils {

    /**
     * The app's picture folder on external storage (shared through the FileProvider), created if
     * missing.
     */
    public static String getPathPhoto(Context context) {
        return getDir(context, Environment.DIRECTORY_PICTURES);
    }

    public static String getPathVideo(Context context) {
        return getDir(context, Environment.DIRECTORY_MOVIES);
    }

    /**
     * Falls back to the internal files folder when external storage is not available.
     */
    private static String getDir(Context context, String type) {
        // getExternalFilesDir returns null when shared storage is unavailable, e.g. unmounted.
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        if (!dir.exists()) {
            // mkdirs creates any missing parent folders as well.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Creates the folder that file is to be written into.
     */
    public static void setPathMkdir(File file) {
        File parent = file.getParentFile();
        // parent is null for a bare name with no folder part.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * An empty name deletes nothing, so the folder itself is never removed.
     */
    public static void deletePathAndName(String path, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        File file = new File(path, name);
        // isFile leaves a folder of that name, or a missing file, untouched.
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * The file path behind a file:// Uri, or the media store's DATA column for a content:// Uri;
     * null when it cannot be found.
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // A file Uri already carries the path.
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // try-with-resources closes the cursor; query may return null, which the check below
            // covers.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // getColumnIndex gives -1 when the provider lacks the DATA column.
                    if (index != -1) {
                        return cursor.getString(index);
                    }
                }
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }
}
