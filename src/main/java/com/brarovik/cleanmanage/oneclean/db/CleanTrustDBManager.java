/*
 * Stores and reads trusted-file records in the clean_filter SQLite table through one helper
 * created per manager. Each data-access method opens a database from the helper, runs one insert,
 * count, lookup, delete or query, and closes it before returning. query selects rows for one
 * ITEMTYPE by matching file_type against the enum ordinal, and queryAll joins those lists into one
 * flat list with a TITLE header row before each non-empty type. Only insert catches exceptions;
 * the other methods let them propagate.
 */
package com.brarovik.cleanmanage.oneclean.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brarovik.cleanmanage.oneclean.ITEMTYPE;
import com.brarovik.cleanmanage.oneclean.TrustMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 信任文件
 *
 */
public class CleanTrustDBManager {
    /**
     * Shared by every method; each call gets a fresh database from it and closes it itself.
     */
    private CleanTrustDBHelper helper;

    public CleanTrustDBManager(Context context) {
        helper = new CleanTrustDBHelper(context);
    }

    /**
     * 向数据库中添加一条信任文件记录
     *
     * @return 插入失败（包括出现异常时）返回 false，否则返回 true
     */
    public boolean insert(ContentValues cv) {
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            long ret = db.insert("clean_filter", null, cv);
            db.close();
            // SQLiteDatabase.insert returns -1 on failure and the new row id otherwise, so any
            // non-negative id means success.
            return ret == -1 ? false : true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取信任文件数量
     */
    public int queryCount() {
        SQLiteDatabase db = helper.getReadableDatabase();
        // The count comes from the number of file_path rows the cursor returns, so every matching
        // row is fetched.
        Cursor cursor = db.query("clean_filter", new String[]{"file_path"}, null, null, null, null, null);
        int count = 0;
        if (cursor != null) {
            count= cursor.getCount();
            cursor.close();
        }
        db.close();
        return count;
    }

    public boolean isContains(String path) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("clean_filter", new String[]{"file_path"}, "file_path=?", new String[]{path}, null, null, null);
        // Starts true and is cleared only when the cursor is null or empty; both branches close a
        // non-null cursor.
        boolean contains = true;
        if (cursor == null || cursor.getCount() <= 0) {
            contains = false;
            if (cursor != null) {
                cursor.close();
            }
        }else{
            cursor.close();
        }
        db.close();
        return contains;
    }

    /**
     * 删除信任文件
     */
    public void delete(String path) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Deletes every row with this exact path, so duplicate entries for one path are removed
        // together.
        db.delete("clean_filter", "file_path=?", new String[]{path});
        db.close();
    }

    /**
     * 根据type取得信任文件列表
     *
     * @param type 要取得的文件种类
     * @return trust文件列表，type 为 TITLE 时返回 null
     */
    public ArrayList<TrustMode> query(ITEMTYPE type) {
        ArrayList<TrustMode> resultList = new ArrayList<>();

        // Returns null before touching the database; queryAll skips TITLE, so it never receives
        // this null.
        if (type == ITEMTYPE.TITLE) {
            return null;
        }

        // Rows must store file_type as the ordinal's decimal string, so an ordinal of 2 matches
        // the selection argument "2".
        int typeOrdinal = type.ordinal();

        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("clean_filter", new String[]{"file_name", "file_path", "file_size", "file_type"},
                "file_type=?", new String[]{typeOrdinal + ""}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String path = cursor.getString(1);
                long size = cursor.getLong(2);
                TrustMode trustMode = new TrustMode();
                trustMode.name = name;
                trustMode.path = path;
                trustMode.size = size;
                // The type comes from the argument rather than the cursor, which is correct
                // because every row was filtered on it.
                trustMode.type = type;

                resultList.add(trustMode);
            }
            cursor.close();
        }
        db.close();
        return resultList;
    }

    /**
     * 取得所有信任文件
     *
     * @return trust列表
     */
    public List<TrustMode> queryAll() {
        List<TrustMode> allTrustList = new ArrayList<>();

        ITEMTYPE[] types = ITEMTYPE.values();
        for (int i = 0; i < types.length; i++) {
            if (types[i] != ITEMTYPE.TITLE) {
                List<TrustMode> list = query(types[i]);
                // A type with no rows gets no header, so empty sections never appear.
                if (list == null || list.size() <= 0) {
                    continue;
                }

                TrustMode title = new TrustMode();
                switch (types[i]) {
                    case APKFILE:
                        title.name = "安装包";
                        break;
                    case CACHE:
                        title.name = "缓存";
                        break;
                    case REMAIN:
                        title.name = "残留文件";
                        break;
                    // Any other type leaves the header name null.
                    default:
                        break;
                }
                title.type = ITEMTYPE.TITLE;
                // For example, three CACHE rows give a header with count 3, followed by those
                // three rows.
                title.count = list.size();
                allTrustList.add(title);
                allTrustList.addAll(list);
            }
        }

        return allTrustList;
    }
}
