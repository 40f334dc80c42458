/*
 * Stores per-user feed entries in the SQLite table tbl_feed_info through the app's shared database
 * helper. saveFeed inserts when FeedState.total is 0 or less and then writes the new row's feedid
 * back into total. With a positive total it updates that row, so total serves as the row key from
 * then on. loadFeeds reads the current user's rows newest first and maps each column back onto the
 * FeedState field it came from; markFeedRead and deleteFeed each work on a single feedid.
 */
package com.cf.xinmanhua.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicInfo;
import com.cf.xinmanhua.model.FeedState;
import com.jaldato.newcomics.AppBootstrap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FeedDb {
    /**
     * feedid is the autoincrement key, and userid ties each row to a session user so loadFeeds can
     * filter on it.
     */
    public static String createTableSql() {
        StringBuffer sb = new StringBuffer(); 
        sb.append("CREATE TABLE tbl_feed_info(");
        sb.append("feedid INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("id INTEGER,");
        sb.append("type INTEGER,");
        sb.append("userid INTEGER,");
        sb.append("feedreaded INTEGER,");
        sb.append("feedcontent TEXT,");
        sb.append("feedtime TEXT,");
        sb.append("feednickname TEXT,");
        sb.append("feedavatar TEXT,");
        sb.append("feediden TEXT,");
        sb.append("feedwid INTEGER,");
        sb.append("feedtopicid INTEGER,");
        sb.append("feedcommentid INTEGER)");
        return sb.toString(); 
    }
    
	/**
	 * Column mapping: hasMore goes to feedreaded as 1 or 0, pageIndex to id and pageSize to type,
	 * and the feed item's fields go to the feed columns. total decides between insert and update.
	 */
	public static void saveFeed(FeedState info) {
		ComicInfo user = AppHolder.getSession();
		int userid = user.getComicId();
		SQLiteDatabase db = AppBootstrap.databaseHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("feedreaded", info.hasMore ? 1 : 0);
			values.put("id", info.pageIndex);
			values.put("type", info.pageSize);
			values.put("feedcontent", info.feed.content);
			values.put("feedtime", info.feed.time);
			values.put("feednickname", info.feed.title);
			values.put("feedavatar", info.feed.avatarUrl);
			values.put("feediden", info.feed.type);
			values.put("feedwid", info.feed.wid);
			values.put("feedtopicid", info.feed.topicId);
			values.put("feedcommentid", info.feed.commentId);
			values.put("userid", userid);
			// Example: total 0 inserts a new row; total 15 updates the row whose feedid is 15, and
			// if no such row exists, nothing changes.
			if(info.total <= 0) {
				db.insert("tbl_feed_info", null, values);
			} else {
				db.update("tbl_feed_info", values, "feedid=?", new String[] {String.valueOf(info.total)});
			}
			db.setTransactionSuccessful();
			// The read-back takes the highest feedid in the whole table, with no userid filter. It
			// runs after setTransactionSuccessful but before endTransaction.
			if(info.total <= 0) {
				// Read back the id of the row just inserted
				SQLiteDatabase readDb = AppBootstrap.databaseHelper.getReadableDatabase();
				Cursor cursor = readDb.query("tbl_feed_info", null, null, null, null, null, "feedid desc");
				if(cursor.moveToFirst()) {
					info.total = cursor.getInt(cursor.getColumnIndex("feedid"));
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
	 * Sets feedreaded to 1 for one row; this is the same column that saveFeed fills from hasMore.
	 */
	public static void markFeedRead(int feedid) {
		SQLiteDatabase db = AppBootstrap.databaseHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("feedreaded", 1);
			db.update("tbl_feed_info", values, "feedid=?", new String[] {String.valueOf(feedid)});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	public static void deleteFeed(int feedId) {
		SQLiteDatabase db = AppBootstrap.databaseHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete("tbl_feed_info", "feedid=?", new String[]{String.valueOf(feedId)});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Appends to the given list rather than replacing it. Rows come newest feedid first, and only
	 * those of the current session's user id are read.
	 */
	public static void loadFeeds(List<FeedState> feememos) {
		ComicInfo user = AppHolder.getSession();
		int userid = user.getComicId();
		SQLiteDatabase db = AppBootstrap.databaseHelper.getReadableDatabase();
        Cursor cursor = db.query("tbl_feed_info", new String[]{"feedid",
        		"id", "type", "feedreaded", "feedcontent", "feedtime", 
        		"feednickname", "feedavatar", "feediden", "feedwid", 
        		"feedtopicid", "feedcommentid"}, "userid=?", new String[]{String.valueOf(userid)}, 
        		null, null, "feedid desc", null);
        if(cursor.moveToFirst()) {
        	do {
        		FeedState info = new FeedState();
        		info.total = cursor.getInt(cursor.getColumnIndex("feedid"));
        		info.pageIndex = cursor.getInt(cursor.getColumnIndex("id"));
        		info.pageSize = cursor.getInt(cursor.getColumnIndex("type"));
        		// feedreaded is read back as hasMore, and only the value 1 counts as true.
        		info.hasMore = 1 == cursor.getInt(cursor.getColumnIndex("feedreaded"));
        		info.feed = info.new FeedItem();
        		info.feed.content = cursor.getString(cursor.getColumnIndex("feedcontent"));
        		info.feed.time = cursor.getLong(cursor.getColumnIndex("feedtime"));
        		// The date text is not stored: made from the time as ResponseParser makes it.
        		info.feed.date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(info.feed.time * 1000));
        		info.feed.title = cursor.getString(cursor.getColumnIndex("feednickname"));
        		info.feed.avatarUrl = cursor.getString(cursor.getColumnIndex("feedavatar"));
        		info.feed.type = cursor.getInt(cursor.getColumnIndex("feediden"));
        		info.feed.wid = cursor.getInt(cursor.getColumnIndex("feedwid"));
        		info.feed.topicId = cursor.getInt(cursor.getColumnIndex("feedtopicid"));
        		info.feed.commentId = cursor.getInt(cursor.getColumnIndex("feedcommentid"));
        		// feedId on the item repeats the row key kept in total, so either one can be
        		// passed to markFeedRead or deleteFeed.
        		info.feed.feedId = info.total;
        		feememos.add(info);
        	} while(cursor.moveToNext());
        }
    	cursor.close();
    	db.close();
	}
}
