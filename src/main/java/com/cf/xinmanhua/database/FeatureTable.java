/*
 * Stores per-user permission flags for comic chapters in tbl_worksfeature_info and answers
 * single-flag questions about them. Every row is keyed by mid, cidx and userid, where the user key
 * is whatever AppHolder.getSession().getComicId() returns at call time. The save methods update
 * the matching row and insert only when nothing matched, each inside its own transaction that
 * rolls back if an exception is thrown. The query methods read one row for the key and fall back
 * to a default when none exists, and those defaults differ from method to method.
 */
package com.cf.xinmanhua.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cf.xinmanhua.model.AppHolder;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.data.ReadPermission;

public class FeatureTable {
    public static String createTableSql() {
        return (new StringBuffer())
                .append("CREATE TABLE tbl_worksfeature_info(")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("userid INTEGER,")
                .append("mid INTEGER,")
                .append("cidx INTEGER,")
                .append("ischarge INTEGER,")
                .append("action INTEGER,")
                .append("isreadable INTEGER,")
                .append("isvipchap INTEGER,")
                .append("isbuy INTEGER,")
                .append("isunlock INTEGER)")
                .toString();
    }

    /**
     * Returns an open cursor over all columns for the where clause; callers close it.
     */
    public static Cursor queryFeatures(String selection, String[] selectionArgs) {
        SQLiteDatabase database = AppBootstrap.databaseHelper.getReadableDatabase();
        Cursor cursor = database.query("tbl_worksfeature_info", null, selection,
                selectionArgs, null, null, null);
        return cursor;
    }

    public static Cursor queryFeatures(String[] columns, String selection, String[] selectionArgs) {
        SQLiteDatabase database = AppBootstrap.databaseHelper.getReadableDatabase();
        Cursor cursor = database.query("tbl_worksfeature_info", columns, selection,
                selectionArgs, null, null, null);
        return cursor;
    }

    /**
     * Saves a ReadPermission in one transaction: first a summary row for the comic with cidx 0
     * holding status and vipLevel, then one row per item keyed by item.id. A null items array
     * throws after the summary row was written, and the rollback then discards that row as well.
     */
    public static void saveWorks(ReadPermission permission) {
        int userId = AppHolder.getSession().getComicId();
        SQLiteDatabase database = AppBootstrap.databaseHelper.getWritableDatabase();
        database.beginTransaction();

        try {
            ContentValues values = new ContentValues();
            values.put("mid", permission.chapterId);
            // cidx 0 marks the summary row, so an item whose id is 0 maps to the same key and its
            // values are written over this row within the same save.
            values.put("cidx", 0);
            values.put("ischarge", permission.status);
            values.put("isreadable", permission.vipLevel);
            values.put("userid", userId);
            if(database.update("tbl_worksfeature_info", values, "mid=? and cidx=? and userid=?",
                    new String[]{String.valueOf(permission.chapterId), String.valueOf(0),
                            String.valueOf(userId)}) == 0) {
                database.insert("tbl_worksfeature_info", null, values);
            }

            ReadPermission.PermissionItem[] items = permission.items;
            int itemCount = items.length;

            for(int i = 0; i < itemCount; ++i) {
                ReadPermission.PermissionItem item = items[i];
                ContentValues itemValues = new ContentValues();
                itemValues.put("mid", permission.chapterId);
                // Item mapping: type to ischarge, status to isreadable, height to action, price to
                // isvipchap, discount to isbuy, flags to isunlock.
                itemValues.put("cidx", item.id);
                itemValues.put("ischarge", item.type);
                itemValues.put("isreadable", item.status);
                itemValues.put("userid", userId);
                itemValues.put("action", item.height);
                itemValues.put("isvipchap", item.price);
                itemValues.put("isbuy", item.discount);
                itemValues.put("isunlock", item.flags);
                if(database.update("tbl_worksfeature_info", itemValues, "mid=? and cidx=? and userid=?",
                        new String[]{String.valueOf(permission.chapterId), String.valueOf(item.id),
                                String.valueOf(userId)}) == 0) {
                    database.insert("tbl_worksfeature_info", null, itemValues);
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

    }

    /**
     * Upserts only isreadable for one chapter; on update the other flag columns keep their stored
     * values, and on insert they are left unset.
     */
    public static void saveFeature(int comicId, int chapterIndex, int readable) {
        int userId = AppHolder.getSession().getComicId();
        SQLiteDatabase database = AppBootstrap.databaseHelper.getWritableDatabase();
        database.beginTransaction();

        try {
            ContentValues values = new ContentValues();
            values.put("mid", comicId);
            values.put("cidx", chapterIndex);
            values.put("isreadable", readable);
            values.put("userid", userId);
            if(database.update("tbl_worksfeature_info", values, "mid=? and cidx=? and userid=?",
                    new String[]{String.valueOf(comicId), String.valueOf(chapterIndex),
                            String.valueOf(userId)}) == 0) {
                database.insert("tbl_worksfeature_info", null, values);
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

    }

    /**
     * A missing row counts as readable because readable starts at 1. With a row, the chapter is
     * readable when isreadable or isbuy is positive: isreadable 0 with isbuy 1 gives true, both 0
     * gives false.
     */
    public static boolean isReadable(int comicId, int chapterIndex) {
        int userId = AppHolder.getSession().getComicId();
        Cursor cursor = queryFeatures("mid=? and cidx=? and userid=?", new String[]{String.valueOf(comicId),
                String.valueOf(chapterIndex), String.valueOf(userId)});
        boolean result = false;
        int readable = 1;
        int bought = 0;
        if(cursor.moveToFirst()) {
            readable = cursor.getInt(cursor.getColumnIndex("isreadable"));
            bought = cursor.getInt(cursor.getColumnIndex("isbuy"));
        }

        cursor.close();
        if(readable > 0 || bought > 0) {
            result = true;
        }

        return result;
    }

    /**
     * Returns the action column for the current user's row, or 0 when there is none.
     */
    public static int getAction(int comicId, int chapterIndex) {
        int userId = AppHolder.getSession().getComicId();
        Cursor cursor = queryFeatures("mid=? and cidx=? and userid=?", new String[]{String.valueOf(comicId),
                String.valueOf(chapterIndex), String.valueOf(userId)});
        int action = 0;
        if(cursor.moveToFirst()) {
            action = cursor.getInt(cursor.getColumnIndex("action"));
        }

        cursor.close();
        return action;
    }

    /**
     * True only when a row exists with isreadable 0 and isvipchap positive; with no row both
     * values stay 0, so the answer is false.
     */
    public static boolean isVipOnly(int comicId, int chapterIndex) {
        int userId = AppHolder.getSession().getComicId();
        Cursor cursor = queryFeatures("mid=? and cidx=? and userid=?", new String[]{String.valueOf(comicId),
                String.valueOf(chapterIndex), String.valueOf(userId)});
        boolean result = false;
        int readable = 0;
        int vipChapter = 0;
        if(cursor.moveToFirst()) {
            readable = cursor.getInt(cursor.getColumnIndex("isreadable"));
            vipChapter = cursor.getInt(cursor.getColumnIndex("isvipchap"));
        }

        cursor.close();
        if(readable == 0 && vipChapter > 0) {
            result = true;
        }

        return result;
    }

    /**
     * Both values start at 0, so a missing row returns true, unlike isReadable where a missing row
     * counts as readable. With a row, true only when isreadable and isunlock are both 0; isunlock
     * 1 gives false.
     */
    public static boolean needsUnlock(int comicId, int chapterIndex) {
        int userId = AppHolder.getSession().getComicId();
        Cursor cursor = queryFeatures("mid=? and cidx=? and userid=?", new String[]{String.valueOf(comicId),
                String.valueOf(chapterIndex), String.valueOf(userId)});
        boolean result = false;
        int readable = 0;
        int unlocked = 0;
        if(cursor.moveToFirst()) {
            readable = cursor.getInt(cursor.getColumnIndex("isreadable"));
            unlocked = cursor.getInt(cursor.getColumnIndex("isunlock"));
        }

        cursor.close();
        if(readable == 0 && unlocked == 0) {
            result = true;
        }

        return result;
    }

    /**
     * Selects just the ischarge column and returns 0 when the user has no row for the chapter.
     */
    public static int getCharge(int comicId, int chapterIndex) {
        int userId = AppHolder.getSession().getComicId();
        Cursor cursor = queryFeatures(new String[]{"ischarge"}, "mid=? and cidx=? and userid=?",
                new String[]{String.valueOf(comicId), String.valueOf(chapterIndex),
                        String.valueOf(userId)});
        int charge = 0;
        if(cursor.moveToFirst()) {
            charge = cursor.getInt(cursor.getColumnIndex("ischarge"));
        }

        cursor.close();
        return charge;
    }
}
