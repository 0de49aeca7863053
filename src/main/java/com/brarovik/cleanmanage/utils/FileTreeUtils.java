/*
 * File helpers: a recursive delete through deleteTree, and a buffered stream copy that creates the
 * target folder first.
 */
package com.brarovik.cleanmanage.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileTreeUtils {

    /**
     * Deletes one file, or a folder with everything in it. Returns false when something could not
     * be deleted; a missing path counts as deleted.
     */
    public static boolean simpleDeleteFile(String path) {
        if (path == null) {
            return false;
        }
        return deleteTree(new File(path));
    }

    /**
     * Children go first because File.delete fails on a non-empty folder; a child that stays makes
     * the folder's own delete fail, so the result is still false.
     */
    private static boolean deleteTree(File file) {
        if (!file.exists()) {
            return true;
        }
        // listFiles returns null for a plain file, so a plain file goes straight to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        return file.delete();
    }

    /**
     * Copies source into destination, creating its folder. On failure the partial copy is removed
     * and false returned.
     */
    public static boolean copy(File source, File destination) {
        File parent = destination.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // try-with-resources closes both streams even when copying fails.
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            // Runs after both streams are closed, removing the partial file.
            destination.delete();
            return false;
        }
    }
}
