/*
 * Keeps per-user notices in the SQLite table tbl_notice_info, using the same save, mark-read,
 * delete and load pattern as the feed table. saveNotice inserts when NoticeInfo.id is 0 or less
 * and then copies the new noticeid into id; a positive id updates that row instead. loadNotices
 * returns the current user's notices newest first.
 */
package com.cf.xinmanhua.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicInfo;
import com.cf.xinmanhua.model.NoticeInfo;
import com.jaldato.newcomics.AppBootstrap;

import java.util.List;

public class NoticeDb {
	
	/**
	 * noticeid is the autoincrement key; the date column holds the text NoticeInfo already carries
	 * and is not rebuilt from a time.
	 */
	public static String createTableSql() {
	    StringBuffer sb = new StringBuffer(); 
	    sb.append("CREATE TABLE tbl_notice_info(");
	    sb.append("noticeid INTEGER PRIMARY KEY AUTOINCREMENT,");
	    sb.append("userid INTEGER,");
	    sb.append("readed INTEGER,");
	    sb.append("title TEXT,");
	    sb.append("date TEXT,");
	    sb.append("content TEXT,");
	    sb.append("linkurl TEXT)");
	    return sb.toString(); 
	}
	
	/**
	 * read is stored in readed as 1 or 0. The user id comes from the current session, so a notice
	 * saved under one user is not loaded for another.
	 */
	public static void saveNotice(NoticeInfo info) {
		ComicInfo user = AppHolder.getSession();
		int userid = user.getComicId();
		SQLiteDatabase db = AppBootstrap.databaseHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("readed", info.read ? 1 : 0);
			values.put("title", info.title);
			values.put("date", info.date);
			values.put("linkurl", info.url);
			values.put("content", info.content);
			values.put("userid", userid);
			if(info.id <= 0) {
				db.insert("tbl_notice_info", null, values);
			} else {
				db.update("tbl_notice_info", values, "noticeid=?", new String[] {String.valueOf(info.id)});
			}
			db.setTransactionSuccessful();
			// Example: a new notice with id 0 is inserted, and the highest noticeid in the table,
			// say 8, is copied into info.id, so a later save of the same object updates row 8.
			if(info.id <= 0) {
				// Read back the id of the row just inserted
				SQLiteDatabase readDb = AppBootstrap.databaseHelper.getReadableDatabase();
				Cursor cursor = readDb.query("tbl_notice_info", null, null, null, null, null, "noticeid desc");
				if(cursor.moveToFirst()) {
					info.id=(cursor.getInt(cursor.getColumnIndex("noticeid")));
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Sets readed to 1 for one row; an unknown id updates nothing and raises no error.
	 */
	public static void markNoticeRead(int noticeid) {
		SQLiteDatabase db = AppBootstrap.databaseHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("readed", 1);
			db.update("tbl_notice_info", values, "noticeid=?", new String[] {String.valueOf(noticeid)});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	public static void deleteNotice(int noticeid) {
		SQLiteDatabase db = AppBootstrap.databaseHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete("tbl_notice_info", "noticeid=?", new String[]{String.valueOf(noticeid)});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Appends to the list passed in; only rows whose userid matches the session user are read,
	 * newest noticeid first.
	 */
	public static void loadNotices(List<NoticeInfo> notemos) {
		ComicInfo user = AppHolder.getSession();
		int userid = user.getComicId();
		SQLiteDatabase db = AppBootstrap.databaseHelper.getReadableDatabase();
		Cursor cursor = db.query("tbl_notice_info", new String[]{"noticeid", "readed", "title", 
				"date", "content", "linkurl"}, "userid=?", new String[]{String.valueOf(userid)}, null, null, 
				"noticeid desc", null);
		if(cursor.moveToFirst()) {
			do {
				NoticeInfo info = new NoticeInfo();
				info.id = (cursor.getInt(cursor.getColumnIndex("noticeid")));
				info.read = 1 == cursor.getInt(cursor.getColumnIndex("readed"));
				info.title = (cursor.getString(cursor.getColumnIndex("title")));
				info.date = (cursor.getString(cursor.getColumnIndex("date")));
				info.content = (cursor.getString(cursor.getColumnIndex("content")));
				info.url = (cursor.getString(cursor.getColumnIndex("linkurl")));
				// timestamp is filled with the row key rather than a time, so ordering by it
				// matches noticeid order.
				info.timestamp = info.id;
				notemos.add(info);
			} while(cursor.moveToNext());
		}
		cursor.close();
		db.close();
	}
}
