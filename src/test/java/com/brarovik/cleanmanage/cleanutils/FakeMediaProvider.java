/*
 * An in-memory ContentProvider registered under MediaStore's authority, so content resolver calls
 * on media URIs during a test land here. Each insert appends its ContentValues to a list kept per
 * URI, and a query replays that list as a MatrixCursor holding only the requested columns. Delete
 * and update change nothing, and getType returns null.
 */
package com.brarovik.cleanmanage.cleanutils;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The media store for tests: rows inserted under a table's URI come back from queries on it, with
 * the columns asked for, in the order they were inserted.
 */
public class FakeMediaProvider extends ContentProvider {
    /**
     * Keyed by the exact URI, with no id parsing: a query on an item URI finds only rows inserted
     * under that same URI.
     */
    private final Map<Uri, List<ContentValues>> tables = new HashMap<>();

    public static void register() {
        // Registers this provider with Robolectric for MediaStore's authority; tests call it
        // before anything queries media.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> rows = tables.computeIfAbsent(uri, key -> new ArrayList<>());
        rows.add(values);
        // The returned id is the row count after adding, so the first insert into a table gets id
        // 1.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The projection must not be null, because its length sizes the cursor and every row.
        MatrixCursor cursor = new MatrixCursor(projection);
        // An unknown URI gives an empty cursor; selection, its arguments and the sort order are
        // ignored.
        for (ContentValues row : tables.getOrDefault(uri, new ArrayList<>())) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A requested column that the row lacks comes back as null; values stay as
                // inserted, and MatrixCursor parses string values when they are read as numbers.
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Nothing is removed, and zero rows are reported.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
