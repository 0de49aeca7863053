/*
 * Every method resolves the same file name against the internal files folder, so an asset copy, a
 * save and a load all work on one file; reads go through readAll, and text is always UTF-8.
 */
package com.brarovik.cleanmanage.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes JSON config files in the app's files folder (context.getFilesDir()).
 */
public class JsonFileUtil {

    /**
     * The file's content, or null when the file is missing or cannot be read.
     */
    public static String loadToFiles(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        // A missing file returns null before anything is opened, rather than through the
        // IOException path.
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Replaces the whole file with content.
     */
    public static void saveToFiles(Context context, String fileName, String content) {
        // FileOutputStream truncates an existing file, so no old content survives past the new
        // end.
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies assets/fileName over the file of the same name; nothing changes when the asset is
     * missing.
     */
    public static void copyAssetFileToFiles(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            // The asset is read fully before the target is opened, so a failed read leaves the
            // existing file as it was.
            byte[] data = readAll(in);
            try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
                out.write(data);
            }
        } catch (IOException e) {
            // Covers both a missing asset and a failed write; either way the caller gets no
            // signal.
            e.printStackTrace();
        }
    }

    public static void deleteFiles(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 4096-byte chunks until read returns -1, holding the whole content in memory.
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
