/*
 * Creates and opens the trust list database through SQLiteOpenHelper, which calls onCreate once,
 * on first open, to build its single table.
 */
package com.brarovik.cleanmanage.oneclean.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The trust list database: one table, clean_filter, of the files and folders the cleaner skips.
 * file_type holds the ITEMTYPE ordinal as text.
 */
public class CleanTrustDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "clean_trust.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade for databases created at a lower
     * version.
     */
    private static final int DB_VERSION = 1;

    public CleanTrustDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE clean_filter (file_name TEXT, file_path TEXT, file_size INTEGER, file_type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
