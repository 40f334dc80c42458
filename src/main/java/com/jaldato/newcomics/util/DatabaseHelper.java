/*
 * Keeps the comic reader's local state in SQLite through Android's SQLiteOpenHelper.
 * nc_manga_state holds per-comic rows, nc_section_state per-chapter rows, the tbl_ tables the
 * stored user with that user's subscriptions, browse history, reading progress and viewer history,
 * and nc_dialogue_modify_state per-page text overlays. onCreate builds the current schema;
 * onUpgrade steps older schemas forward and copies legacy subscription and reading data into the
 * newer tables. Reading progress lives both in the session's bookmark list from AppHolder and in
 * tbl_read, and the reading methods update the bookmark first, then the row. Methods that take a
 * SQLiteDatabase work on the caller's handle so their writes join the caller's transaction.
 */
package com.jaldato.newcomics.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cf.xinmanhua.database.ChapterTable;
import com.cf.xinmanhua.database.FeatureTable;
import com.cf.xinmanhua.database.FeedDb;
import com.cf.xinmanhua.database.NoticeDb;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ChapterSelection;
import com.cf.xinmanhua.model.ComicBrief;
import com.cf.xinmanhua.model.ComicInfo;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.data.AppConfig;
import com.jaldato.newcomics.data.Dialogue;
import com.jaldato.newcomics.data.DetailDownloadInfo;
import com.jaldato.newcomics.data.DownloadInfo;
import com.jaldato.newcomics.data.Favorite;
import com.jaldato.newcomics.data.HistoryItem;
import com.jaldato.newcomics.data.HistoryItem.MangaStatus;
import com.jaldato.newcomics.data.TaskStates.TaskState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The database name and version come from the caller; the version passed decides which onUpgrade
 * cases run on an existing file.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * Only hands the arguments to SQLiteOpenHelper; onCreate or onUpgrade runs later, on the first
	 * getWritableDatabase or getReadableDatabase call.
	 */
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}

	/**
	 * Runs only for a new database file and must produce the same tables and columns that
	 * onUpgrade reaches from any older version. A column added here without a matching upgrade
	 * step is missing on upgraded installs.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// create tables
		db.execSQL("create table nc_manga_state(_id INTEGER PRIMARY KEY AUTOINCREMENT,mid integer,name text,chaptertitle text,lastcidx integer,lasttime text,subcribetime int,downloadtime long,weekday integer,reviewlast boolean,readingsection integer,readingpage integer,subscribe boolean,logourl text,isfinish integer,mtime long,needUpdate boolean,pagemode int)");
		// No unique constraint covers (mid, cid), so one row per chapter is kept only by the
		// update-then-insert logic in saveSections.
		db.execSQL("create table nc_section_state(_id integer primary key autoincrement,cid integer,mid integer,name text,intro text,pages int,progress int,readstate integer,readmode int,downloadstate integer,version text)");
		db.execSQL("create table nc_download_state(mid integer primary key,cid integer,size integer)");
		
		//create tables for user
		db.execSQL("create table tbl_user(userid integer primary key,xid text,nickname text,sex int,province text,headimgurl text,grouped integer,level integer,point integer,logintype integer,surplus integer,avatar text,account text,vip integer,otime integer,username text,xnickname text,systemtime integer)");
		// Nothing in the schema stops duplicate (userid, mid) rows; saveSubscriptions avoids them
		// by deleting the user's rows before inserting.
		db.execSQL("create table tbl_subcribe(_id integer primary key autoincrement,userid integer,mid integer,favtime integer,title text,thumb_url text,last_chap_title text)");
		db.execSQL("create table tbl_browse(_id integer primary key autoincrement,userid integer,mid integer,cid integer,time long,title text,thumb_url text,chap_title text,chap_intro text)");
		// One row per user and comic: readed holds the finished chapter ids as text, reading the
		// current chapter id and currpage the page within it.
		db.execSQL("create table tbl_read(_id integer primary key autoincrement,userid integer,mid integer,readed text,reading integer,currpage integer)");
		db.execSQL("create table tbl_viewer(_id integer primary key autoincrement,mid integer,cid integer,time long)");
		
		// The schemas of the chapter, feature, notice and feed tables come from those classes, so
		// onUpgrade must call the same methods to match.
		db.execSQL(ChapterTable.createTableSql());		
		// This table has no key; rows are read and deleted as a group by (mid, cid, pageNO).
		db.execSQL("create table nc_dialogue_modify_state(cid integer,mid integer,pageNO integer,imageurl text,content text,textsize int,isvertical boolean,left integer,top int,width int,height int)");
		
		db.execSQL(FeatureTable.createTableSql());
		db.execSQL(NoticeDb.createTableSql());
		db.execSQL(FeedDb.createTableSql());
	}
	
	/**
	 * Case labels are the old schema version, and no case before 5 breaks, so an older file runs
	 * every later step in order. Example: oldVersion 2 runs cases 2, 3, 4 and 5. An oldVersion
	 * above 5 reaches default and changes nothing inside the switch.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// each case falls through to the following ones
		switch (oldVersion)
		{
			case 1:
			{
				db.execSQL("alter table nc_manga_state add column downloadtime long");
				db.execSQL("alter table nc_section_state add column readmode int");
			}
			case 2:
			{
				db.execSQL("create table tbl_user(userid integer primary key,xid text,nickname text,sex int,province text,headimgurl text,grouped integer,level integer,point integer,logintype integer,surplus integer,avatar text,account text,vip integer,otime integer,username text,xnickname text,systemtime integer)");
				db.execSQL("create table tbl_subcribe(_id integer primary key autoincrement,userid integer,mid integer,favtime integer,title text,thumb_url text,last_chap_title text)");
				db.execSQL("create table tbl_browse(_id integer primary key autoincrement,userid integer,mid integer,cid integer,time long,title text,thumb_url text,chap_title text,chap_intro text)");
				db.execSQL("create table tbl_read(_id integer primary key autoincrement,userid integer,mid integer,readed text,reading integer,currpage integer)");
				db.execSQL("create table tbl_viewer(_id integer primary key autoincrement,mid integer,cid integer,time long)");
				db.execSQL(ChapterTable.createTableSql());
				
				db.execSQL("alter table nc_section_state add column version text");
				db.execSQL("alter table nc_manga_state add column mtime long");
				db.execSQL("alter table nc_manga_state add column needUpdate boolean");
				
				// These two copy steps must follow the create statements above, because they
				// insert into tbl_subcribe and tbl_read.
				migrateSubscriptions(db);
				migrateReadingState(db);				
			}
			case 3:
			{
				db.execSQL(FeatureTable.createTableSql());
				db.execSQL(NoticeDb.createTableSql());
				db.execSQL("alter table nc_manga_state add column isfinish int");
				
				// The tbl_user created in case 2 already has these six columns, so only a file
				// that started at version 3, whose tbl_user lacks them, needs the alters. Running
				// them on a table that has the columns would fail on the duplicate names.
				if(oldVersion == 3)
				{
					db.execSQL("alter table tbl_user add column surplus integer");
					db.execSQL("alter table tbl_user add column avatar text");
					db.execSQL("alter table tbl_user add column vip integer");
					db.execSQL("alter table tbl_user add column otime integer");
					db.execSQL("alter table tbl_user add column username text");
					db.execSQL("alter table tbl_user add column xnickname text");
				}
			}
			case 4:
			{
				db.execSQL("alter table nc_manga_state add column pagemode int");
			}
			case 5:
			{
				db.execSQL(FeedDb.createTableSql());	
				// account and systemtime are also in case 2's create statement, so only files that
				// started at version 3 or above add them here. Example: oldVersion 1 or 2 skips
				// this block, and 3 or 4 runs it.
				if (oldVersion >= 3) 
				{
					db.execSQL("alter table tbl_user add column account text");
					db.execSQL("alter table tbl_user add column systemtime integer");
				}
				break;
			}
			default:
			{
			    break;
			}

		}
		
		// The dialogue table sits outside the switch but is created only when crossing from below
		// 3 to 3 or above, e.g. 2 to 6. A file at 3 or later already has it from onCreate or an
		// earlier upgrade.
		if(oldVersion<3 && newVersion>=3)
		{
			db.execSQL("create table nc_dialogue_modify_state(cid integer,mid integer,pageNO integer,imageurl text,content text,textsize int,isvertical boolean,left integer,top int,width int,height int)");
		}		
	}
	
	/**
	 * Copies each nc_manga_state row whose subscribe flag is 1 into tbl_subcribe under user id 0.
	 * The upgrade's db is passed on, so the inserts land in the database being upgraded.
	 */
	protected void migrateSubscriptions(SQLiteDatabase db)
	{
		String table = "nc_manga_state";
		String[] columns = new String[] {"mid", "subcribetime", "logourl", "name", "chaptertitle"};
		String selection = "subscribe=?";
		String selectionArgs[] = new String[] {String.valueOf(1)};
		String groupBy = null;
		String having = null;
		String orderBy = null;
		Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		
		if (cursor.moveToFirst())
		{			
			do
			{
				Favorite favorite = new Favorite();
				favorite.comicId = cursor.getInt(cursor.getColumnIndex("mid"));
				// subcribetime is divided by 1000 and narrowed to int before going into
				// chapterCount, which insertSubscription writes to favtime; e.g. 1500000000123
				// becomes 1500000000.
				favorite.chapterCount = (int)(cursor.getLong(cursor.getColumnIndex("subcribetime")) / 1000);
				favorite.title = cursor.getString(cursor.getColumnIndex("name"));
				// logourl goes into author and chaptertitle into cover because insertSubscription
				// writes author to thumb_url and cover to last_chap_title, so each legacy value
				// lands in its matching column.
				favorite.author = cursor.getString(cursor.getColumnIndex("logourl"));
				favorite.cover = cursor.getString(cursor.getColumnIndex("chaptertitle"));
				AppBootstrap.databaseHelper.insertSubscription(0, favorite, db);
			}
			while (cursor.moveToNext());
		}
		cursor.close();		
	}

	/**
	 * Carries one nc_section_state row, plus its comic's readingpage, while migrateReadingState
	 * groups rows by comic.
	 */
	class SectionState
	{
		public int mangaId;
		public int chapterId;
		public int readState;
		public int readingPage;
	}
	
	/**
	 * Builds one ChapterSelection for mangaId from every state with that id, then removes those
	 * states so the caller's loop moves on. An ING chapter becomes the current id, FINSISH
	 * chapters join the id list, and others are only removed. Example: states (5,10,FINSISH),
	 * (5,11,ING), (7,3,FINSISH) with mangaId 5 give ids [10] and current 11, leaving only the
	 * comic 7 entry.
	 */
	protected ChapterSelection collectReadingState(int mangaId, List<SectionState> states)
	{
		ChapterSelection selection = new ChapterSelection();
		selection.setComicId(mangaId);
		List<Integer> idList = new ChapterSelection.IdList();
		List<SectionState> oldList = new ArrayList<SectionState>();
		
		for (SectionState state : states)
		{
			if (mangaId == state.mangaId)
			{
				// Each matching state sets the mode; all states of one comic carry the same
				// readingPage from nc_manga_state, so the last one sets the same value as the
				// first.
				selection.setMode(state.readingPage);
				if (state.readState == MangaStatus.ING.ordinal())
				{
					selection.setCurrentId(state.chapterId);
				}
				else if (state.readState == MangaStatus.FINSISH.ordinal())
				{
					idList.add(state.chapterId);
				}				
				oldList.add(state);
			}
		}
		selection.setIds(idList);
		// SectionState does not override equals, so removeAll drops exactly the objects gathered
		// into oldList, even when two rows hold equal values.
		states.removeAll(oldList);
		
		return selection;
	}
	
	/**
	 * Reads every chapter row with its comic's readingpage, groups the rows by comic into
	 * bookmarks added to the session, then writes the session's whole bookmark list to tbl_read
	 * under user 0.
	 */
	protected void migrateReadingState(SQLiteDatabase db)
	{
		List<SectionState> states = new ArrayList<SectionState>();
		String table = "nc_section_state";
		String[] columns = new String[] {"mid", "cid", "readstate"};
		String selection = null;
		String selectionArgs[] = null;
		String groupBy = null;
		String having = null;
		String orderBy = null;
		Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		
		if (cursor.moveToFirst())
		{			
			do
			{
				SectionState state = new SectionState();		
				state.mangaId = cursor.getInt(cursor.getColumnIndex("mid"));
				state.chapterId = cursor.getInt(cursor.getColumnIndex("cid"));
				state.readState = cursor.getInt(cursor.getColumnIndex("readstate"));
				
				table = "nc_manga_state";
				columns = new String[] {"readingpage"};
				selection = "mid=?";
				selectionArgs = new String[] {String.valueOf(state.mangaId)};
				groupBy = null;
				having = null;
				orderBy = null;
				// One lookup per chapter row; when the comic has no nc_manga_state row,
				// readingPage stays 0.
				Cursor cursor2 = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);	
				if (cursor2.moveToFirst())
				{
					state.readingPage = cursor2.getInt(cursor2.getColumnIndex("readingpage"));
				}				
				cursor2.close();
				states.add(state);
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		
		// Each pass removes every entry of the first remaining comic, so the loop runs once per
		// distinct mid and ends when the list is empty.
		while (! states.isEmpty())
		{
			ChapterSelection selection2 = collectReadingState(states.get(0).mangaId, states);
			AppHolder.getSession().addBookmark(selection2);
		}
		
		// uid 0 and mangaId 0 are not -1, so replaceReadStates first deletes rows for user 0 and
		// comic 0. Its transaction nests inside the one SQLiteOpenHelper holds around onUpgrade.
		replaceReadStates(0, 0, AppHolder.getSession().getBookmarkList(), db);
	}	
	
	/**
	 * Adds a row with counters and reading fields zeroed, subscribe false and needUpdate true. A
	 * null history writes nothing, and a null db falls back to getWritableDatabase.
	 */
	public void insertManga(HistoryItem history, SQLiteDatabase db)
	{
		if(null != history)
		{
			ContentValues values = new ContentValues();
			values.put("mid", history.mangaId);
			values.put("name", history.name);
			values.put("chaptertitle", history.chapterTitle);
			values.put("lastcidx", 0);
			values.put("lasttime", 0);
			values.put("subcribetime", 0);
			values.put("downloadtime", 0);
			values.put("weekday", history.weekday);
			values.put("reviewlast", history.reviewLast);
			values.put("readingsection", 0);
			values.put("readingpage", 0);
			values.put("subscribe", false);
			// A null logo is stored as an empty string.
			values.put("logourl", null ==  history.logoUrl ? "" : history.logoUrl);
			values.put("mtime", history.modifiedTime);
			values.put("isfinish", history.finishState);
			values.put("needUpdate", true);

			if(null == db) 
			{
				db = getWritableDatabase();
			}
			
			db.insert("nc_manga_state", null, values);
		}
	}
	
	/**
	 * Writes name only when it is non-empty, chaptertitle only when honorPurpose is set and the
	 * title is non-empty, and mtime and isfinish in every case. Returns true when at least one row
	 * matched mid; saveMangaList inserts when it gets false. An exception is printed and also
	 * yields false.
	 */
	public boolean updateManga(HistoryItem history, SQLiteDatabase db, boolean honorPurpose)
	{	
		boolean updated = false;
		
		if(null != history)
		{
			ContentValues values = new ContentValues();
			if(null != history.name && !history.name.isEmpty())
			{
				values.put("name", history.name);
			}
			
			if(honorPurpose && null != history.chapterTitle && !history.chapterTitle.isEmpty())
			{
				values.put("chaptertitle", history.chapterTitle);
			}			
			values.put("mtime", history.modifiedTime);
			
			values.put("isfinish", history.finishState);
			
			if(null == db) 
			{
				db = getWritableDatabase();
			}
			
			try
			{
				long result = db.update("nc_manga_state", values, "mid=?", new String[] { String.valueOf(history.mangaId) });
				if(0 != result){updated = true;}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return updated;
	}
	
	/**
	 * Values that updateMangaInfo writes in one update; null strings clear the matching columns.
	 */
	public static class MangaUpdate
	{
		public String name;
		public String chapterTitle;
		public String logoUrl;
		public boolean needUpdate;
		public int pageMode;		
	}

	/**
	 * Overwrites all five columns of the row whose mid is i, without the empty checks updateManga
	 * applies, then closes the handle.
	 */
	public void updateMangaInfo(int i, MangaUpdate currentupdate)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("name", currentupdate.name);
		values.put("chaptertitle", currentupdate.chapterTitle);
		values.put("logourl", currentupdate.logoUrl);
		values.put("needUpdate", currentupdate.needUpdate);	
		values.put("pagemode", currentupdate.pageMode);
		db.update("nc_manga_state", values, "mid=?", new String[] { String.valueOf(i) });
		db.close();	
	}
	
	/**
	 * Walks every matching row, so with duplicate mid rows the last one's logo is returned; null
	 * when the comic has no row.
	 */
	public String getLogoUrl(int mid)
	{
		SQLiteDatabase db = getReadableDatabase();
		String sql = "mid=?";
		Cursor cursor = db.query("nc_manga_state", new String[]{"logourl"}, sql, new String[]{String.valueOf(mid)}, null, null, null, null);
		String logourl = null;
		if(cursor.moveToFirst())
		{
			do
			{
				logourl = cursor.getString(cursor.getColumnIndex("logourl"));
			}while(cursor.moveToNext());
		}		
		cursor.close();
		db.close();
		return logourl;
	}
		
	/**
	 * lastcidx and lasttime are what loadSubscribedMangas and loadUserSubscriptions later expose
	 * as unread and lastChapter.
	 */
	public void updateLastRead(int mangaId, int cidx, String time)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("lastcidx", cidx);
		values.put("lasttime", time);
		db.update("nc_manga_state", values, "mid=?", new String[] {String.valueOf(mangaId) });
	}
	
	/**
	 * True when tbl_subcribe has any row for this comic under the session's id.
	 */
	public boolean isSubscribed(int mangaId)
	{
		SQLiteDatabase db = getReadableDatabase();
		
		String table = "tbl_subcribe";
		String[] columns = null;
		String selection = "userid=? and mid=?";
		// The session's getComicId is used as the user id here, as in saveReadPage and
		// saveReadingChapter, matching saveUser, which stores getComicId in the userid column.
		String selectionArgs[] = new String[] {String.valueOf(AppHolder.getSession().getComicId()), String.valueOf(mangaId)};
		String groupBy = null;
		String having = null;
		String orderBy = null;
		Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);

		boolean found = false;
		if (cursor.moveToFirst())
		{
			found = true;
		}
		
		cursor.close();
		db.close();

		return found;
	}

	/**
	 * Title from the first matching row, or null when the comic has no row.
	 */
	public String getChapterTitle(int i)
	{
		SQLiteDatabase db = getReadableDatabase();
		String sql = "mid=?";
		Cursor cursor = db.query("nc_manga_state", new String[]{"chaptertitle"}, sql, new String[]{String.valueOf(i)}, null, null, null, null);
		String title = null;
		if(cursor.moveToFirst())
		{
			title = cursor.getString(cursor.getColumnIndex("chaptertitle"));
		}
		
		cursor.close();
		db.close();
		return title;
	}
	
	/**
	 * True when at least one row has this mid; the loop only moves the cursor to the end and reads
	 * nothing.
	 */
	public boolean hasManga(int i)
	{
		boolean flag1 = true;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("nc_manga_state", new String[]{"mid"}, "mid=?", new String[]{String.valueOf(i)}, null, null, null, null);
		if(cursor.moveToFirst())
			do
			{
				if(cursor.moveToNext())
					continue;
				break;
			}
			while(true);
		else
			flag1 = false;
		
		cursor.close();
		db.close();
		return flag1;
	}    
	
	/**
	 * 更新漫画基本数据，不存在时插入
	 */
	public void saveMangaList(List<HistoryItem> list, boolean honourPurpose)
	{
		// A null list returns before any database handle is opened.
		if(null == list) return;		
		SQLiteDatabase db = getWritableDatabase();	
		// Every update and insert commits together. An exception stops the loop and is printed,
		// and since setTransactionSuccessful is not reached, endTransaction rolls all of them
		// back.
		db.beginTransaction();		
		try
		{
			for(int i=0; i < list.size(); i++) 
			{
				HistoryItem history = list.get(i);
				// Update first and insert only when no row matched; without this order the table
				// would gain a second row for a comic already stored.
				if(!updateManga(history, db, honourPurpose)) { insertManga(history, db);	}
			}	
			
			db.setTransactionSuccessful();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally 
		{
			db.endTransaction();
		}	
	}
	
	/**
	 * Pairs a comic's reviewlast flag with its chapter title for loadReviewStates.
	 */
	public class ReviewState
	{
		public Boolean reviewLast;
		public String chapterTitle;

		public ReviewState(Boolean reviewLast, String chapterTitle)
		{
			this.reviewLast = reviewLast;
			this.chapterTitle = chapterTitle;
		}
	}

	/**
	 * Maps mid to its review flag and title; with duplicate mid rows the later row replaces the
	 * earlier one in the map.
	 */
	public Map<Integer, ReviewState> loadReviewStates()
	{
		Map<Integer, ReviewState> states = new HashMap<Integer, ReviewState>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("nc_manga_state", new String[]{"mid", "reviewlast", "chaptertitle"}, null, null, null, null, null, null);
		
		if (cursor.moveToFirst())
		{
			do
			{
				int mid = cursor.getInt(cursor.getColumnIndex("mid"));
				int prop = cursor.getInt(cursor.getColumnIndex("reviewlast"));
				String text = cursor.getString(cursor.getColumnIndex("chaptertitle"));
				// reviewlast is stored as SQLite integer 1 or 0, so only 1 counts as true; a null
				// column reads as 0 and gives false.
				Boolean field = (prop == 1);
				ReviewState state = new ReviewState(field, text);
				states.put(mid, state);
			}
			while (cursor.moveToNext());
		}
		
		cursor.close();
		return states;
	}
	
	/**
	 * True only when the comic has a row and its reviewlast is not 1; a comic with no row gives
	 * false.
	 */
	public boolean isNotReviewed(int mangaId)
	{
		boolean valid = false;
		SQLiteDatabase db = getReadableDatabase();
		String sql = "mid=?";
		String columns[] = new String[] {"reviewlast"};
		Cursor cursor = db.query("nc_manga_state", columns, sql, new String[]{String.valueOf(mangaId)}, null, null, null, null);

		if(cursor.moveToFirst())
		{
			int field = cursor.getInt(cursor.getColumnIndex("reviewlast"));
			cursor.close();
			valid = (field != 1);
		}
		else
		{
			cursor.close();
		}
		
		return valid;
	}
	
	/**
	 * After the database write, the same flag is copied to pinned on the session's matching
	 * Favorite, so the in-memory list agrees without a reload.
	 */
	public void setReviewLast(int mangaId, boolean b)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("reviewlast", b);
		String sql = "mid=?";
		db.update("nc_manga_state", values, sql, new String[] { String.valueOf(mangaId) });
		
        Favorite favorite = AppHolder.getSession().findHistory(mangaId);
        if (null != favorite)
        {
            favorite.pinned = b;
        }
	}
	
	/**
	 * Spins, logging each pass, until neither this thread nor another holds the database lock,
	 * then clears reviewlast and stores the new chapter title for comic i.
	 */
	public void setChapterTitle(int i, String s)
	{
		SQLiteDatabase db = getWritableDatabase();
		do
		{
			if(!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads())
				break;
			Log.d("detail", "getDatabase locked.");
		} while(true);
		
		ContentValues values = new ContentValues();
		values.put("reviewlast", false);
		values.put("chaptertitle", s);
		
		db.update("nc_manga_state", values, "mid=?", new String[] { String.valueOf(i) });
		db.close();
	}
	
	/**
	 * Read from the session bookmark, not the database; 0 when the comic has no bookmark.
	 */
	public int getReadingChapter(int mangaId)
	{
		int chapterId = 0;
		
		ChapterSelection selection = AppHolder.getSession().findBookmark(mangaId);
	
		if (selection != null)
		{
			chapterId = selection.getCurrentId();
		}
		
		return chapterId;
	}

	/**
	 * With a bookmark, selectId's result decides whether readed is rewritten from toIdString, and
	 * setMode stores the page in memory. Without one, a tbl_read row is inserted and a bookmark
	 * with no finished ids is added to the session. reading and currpage are written in both
	 * cases.
	 */
	public void saveReadPage(int mangaId, int chapterId, int page)
	{
		boolean isNew = true;
		boolean updateReaded = false;
		
		ChapterSelection selection = AppHolder.getSession().findBookmark(mangaId);
		if (null != selection)
		{
			isNew = false;
			updateReaded = selection.selectId(chapterId);
			selection.setMode(page);
		}
			
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("currpage", page);
		values.put("reading", chapterId);
		if(isNew)
		{
			values.put("userid", AppHolder.getSession().getComicId());
			values.put("mid", mangaId);
			db.insert("tbl_read", null, values);
			AppHolder.getSession().addBookmark(new ChapterSelection(mangaId, null, chapterId, page));
		}
		else
		{
			if (updateReaded)
			{
				values.put("readed", selection.toIdString());
			}
			db.update("tbl_read", values, "userid=? and mid=?", new String[] {String.valueOf(AppHolder.getSession().getComicId()), String.valueOf(mangaId)});
		}
	}
	
	/**
	 * saveReadPage stores the page with setMode, so the bookmark's mode is read back as the page;
	 * 0 without a bookmark.
	 */
	public int getCurrentPage(int mangaId)
	{
		int page = 0;
		ChapterSelection selection = AppHolder.getSession().findBookmark(mangaId);

		if (selection != null)
		{
			page = selection.getMode();
		}
		
		return page;			
	}
	
	/**
	 * Reads the legacy subscribe flag in nc_manga_state, newest subcribetime first. Returns null,
	 * not an empty list, when nothing is subscribed. chaptertitle goes to cover, logourl to
	 * author, lastcidx to unread and lasttime to lastChapter.
	 */
	public List<Favorite> loadSubscribedMangas()
	{
		List<Favorite> list = null;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("nc_manga_state", new String[] {"mid", "name", "chaptertitle", "logourl", "lastcidx", "lasttime", "reviewlast"}, "subscribe=?", new String[] {"1"}, null, null, "subcribetime desc", null);
		if(cursor.moveToFirst())
		{
			list = new ArrayList<Favorite>();
			do
			{
				int mid = cursor.getInt(cursor.getColumnIndex("mid"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String chapterTitle = cursor.getString(cursor.getColumnIndex("chaptertitle"));
				String logourl = cursor.getString(cursor.getColumnIndex("logourl"));
				int lastcidx = cursor.getInt(cursor.getColumnIndex("lastcidx"));
				String lasttime = cursor.getString(cursor.getColumnIndex("lasttime"));
				boolean reviewLast = (cursor.getInt(cursor.getColumnIndex("reviewlast")) == 1);
				
				Favorite favorite = new Favorite();
				favorite.comicId = mid;
				favorite.title = name;
				favorite.cover = chapterTitle;
				favorite.author = logourl;
				favorite.unread = lastcidx;
				favorite.lastChapter = lasttime;
				favorite.pinned = reviewLast;
				list.add(favorite);
			}
			while(cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * For a comic with a bookmark, a false selectId returns before any write; otherwise reading
	 * and readed are updated. A comic without one gets a new row with currpage 0 and a new
	 * bookmark.
	 */
	public void saveReadingChapter(int mangaId, int chapterId)
	{
		boolean isNew = true;
		
		ChapterSelection selection = AppHolder.getSession().findBookmark(mangaId);
		if (null != selection)
		{
			isNew = false;
			
			if (! selection.selectId(chapterId))
			{
				return;
			}
		}
			
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("reading", chapterId);
		if(isNew)
		{
			values.put("userid", AppHolder.getSession().getComicId());			
			values.put("mid", mangaId);
			values.put("currpage", 0);
			db.insert("tbl_read", null, values);
			AppHolder.getSession().addBookmark(new ChapterSelection(mangaId, null, chapterId, 0));
		}
		else
		{
			values.put("readed", selection.toIdString());
			db.update("tbl_read", values, "userid=? and mid=?", new String[] {String.valueOf(AppHolder.getSession().getComicId()), String.valueOf(mangaId)});
		}
		db.close();
	}

	/**
	 * DownloadInfo fields map onto chapter columns: downloadedPages to mid, progress to cid, title
	 * to name, url to intro, retries to pages, totalPages to readmode and path to version.
	 * updateSection and deleteStaleSections use the same mid and cid mapping. Read and download
	 * state start at UNDO.
	 */
	public void insertSection(DownloadInfo downinfo, SQLiteDatabase db) 
	{
		if(null != downinfo)
		{
			ContentValues values = new ContentValues();
			values.put("mid", downinfo.downloadedPages);
			values.put("cid", downinfo.progress);
			values.put("name", downinfo.title);
			values.put("intro", downinfo.url);
			values.put("pages", downinfo.retries);
			values.put("readmode", downinfo.totalPages);
			values.put("readstate", HistoryItem.MangaStatus.UNDO.ordinal());
			values.put("downloadstate", HistoryItem.MangaDownloadStatus.UNDO.ordinal());
			values.put("version", downinfo.path);
			
			if(null == db) 
			{
				db = getWritableDatabase();
			}
			db.insert("nc_section_state", null, values);
		}
	}
	
	/**
	 * 更新章节信息
	 */
	public boolean updateSection(DownloadInfo downinfo, SQLiteDatabase db)
	{
		// Only name, pages, version and intro change, so read state, download state, progress and
		// readmode survive a refresh. Returns true when a (mid, cid) row matched, which tells
		// saveSections not to insert.
		boolean updated = false;
		if(null != downinfo)
		{
			ContentValues values = new ContentValues();
			values.put("name", downinfo.title);
			values.put("pages", downinfo.retries);
			values.put("version", downinfo.path);
			values.put("intro", downinfo.url);

			if(null == db) 
			{
				db = getWritableDatabase();
			}
			
			try
			{
				long result = db.update("nc_section_state", values, "mid=? and cid=?", new String[] { String.valueOf(downinfo.downloadedPages), String.valueOf(downinfo.progress) });
				if(0 != result){updated = true;}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}			
		}
		return updated;
	}
	
	/**
	 * 删除不存在的目录
	 */
	public boolean deleteStaleSections(List<DownloadInfo> infos, SQLiteDatabase db)
	{
		// A null list returns false without touching the database.
		if(null == infos) return false;
		
		try
		{
			if(null == db)
			{
				db = getWritableDatabase();
			}
			
			// Walks from the last entry to the first and expects ids to rise one step per entry,
			// so it suits a list sorted by descending cid for a single comic. Example with cids
			// [9,6,5,2]: entry 2 deletes cid<2, entry 5 deletes 2<cid<5, entry 6 follows 5 and
			// keeps rows, entry 9 deletes 6<cid<9, and the final delete removes cid>9.
			int last = infos.size() - 1;
			int cid = -1;
			int mid = -1;
			for(int i = last; i >= 0; i--)
			{
				DownloadInfo info = infos.get(i);
				if(i == (infos.size() - 1))//最后一节
				{
					//删除小于该节cid的数据
					db.delete("nc_section_state", "mid=? and cid<?", new String[] { String.valueOf(info.downloadedPages), String.valueOf(info.progress) });
					//更新当前cid和mid
					cid = info.progress;
					mid = info.downloadedPages;
				}
				else//非最后一节
				{
					if(info.progress == (cid + 1))
					{//连续节不删除
						cid = info.progress;
					}
					else
					{//非连续节删除中间的数据并更新cid
						db.delete("nc_section_state", "mid=? and cid<? and cid>?", new String[] { String.valueOf(info.downloadedPages), String.valueOf(info.progress), String.valueOf(cid) });
						cid = info.progress;
					}
				}
			}
			
			// Only the last entry's mid is used here, so rows above the highest id are removed for
			// that comic alone. With an empty list mid and cid stay -1.
			db.delete("nc_section_state", "mid=? and cid>?", new String[] { String.valueOf(mid), String.valueOf(cid) });	
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// A failure is printed and reported as false; saveSections does not check the result.
			return false;
		}
		
		return true;
	}

	/**
	 * @param sections 该书的目录
	 */
	public void saveSections(List<DownloadInfo> sections, String time)
	{	
		// A null list returns without opening the database.
		if(null == sections)
		{
			return;
		}		
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try
		{			
			// Pruning runs before the upserts inside the same transaction, so any failure rolls
			// back both. Chapters that remain keep their read and download state because
			// updateSection leaves those columns alone.
			deleteStaleSections(sections, db);
			
			for(int i = 0; i < sections.size(); i++) 
			{
				DownloadInfo downinfo = sections.get(i);
				if(!updateSection(downinfo, db)) { insertSection(downinfo, db);	}
			}	
			
			db.setTransactionSuccessful();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally 
		{
			db.endTransaction();
		}   
	}

	/**
	 * Returns each chapter's read state, download state and progress keyed by cid in a TreeMap, so
	 * iteration is in ascending cid order.
	 */
	public Map<Integer, ContentValues> loadSectionProgress(int i)
	{
		int progress = 0;
		int downloadstate = 0;
		int readstate = 0;
		Map<Integer, ContentValues> map = new TreeMap<Integer, ContentValues>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("nc_section_state", new String[]{"cid", "readstate", "downloadstate", "progress"}, "mid=?", new String[]{String.valueOf(i)}, null, null, "cid asc", null);
		ChapterSelection selection = AppHolder.getSession().findBookmark(i);
		if(cursor.moveToFirst())
		{
			do
			{
				int cid = cursor.getInt(cursor.getColumnIndex("cid"));
				
				readstate = cursor.getInt(cursor.getColumnIndex("readstate"));
				// A session bookmark overrides the stored readstate. containsId is checked first,
				// so a chapter that is both finished and current reports FINSISH. Example:
				// finished ids [3] and current 4 give cid 3 FINSISH, 4 ING and 5 UNDO. Without a
				// bookmark the column value is used.
				if (null != selection)
				{
					if (selection.containsId(cid))
					{
						readstate = MangaStatus.FINSISH.ordinal();
					}
					else if (selection.getCurrentId() == cid)
					{
						readstate = MangaStatus.ING.ordinal();
					}
					else
					{
						readstate = MangaStatus.UNDO.ordinal();
					}
				}
				
				downloadstate = cursor.getInt(cursor.getColumnIndex("downloadstate"));
				progress = cursor.getInt(cursor.getColumnIndex("progress"));
				ContentValues values = new ContentValues();
				values.put("readstate", readstate);
				values.put("downloadstate", downloadstate);
				values.put("progress", progress);
				map.put(cid, values);
			}
			while(cursor.moveToNext());
		}

		cursor.close();
		return map;
	}	
	
	/**
	 * 0 when the comic has no row or the pagemode column is null.
	 */
	public int getPageMode(int mangaId)
	{
		int pageMode = 0;
		SQLiteDatabase db = getReadableDatabase();		
		String sql = "mid=?";
		Cursor cursor = db.query("nc_manga_state", new String[] {"pagemode"}, sql, new String[] {String.valueOf(mangaId)}, null, null, null, null);
		if (cursor.moveToFirst())
		{
			pageMode = cursor.getInt(cursor.getColumnIndex("pagemode"));
		}		
		cursor.close();
		db.close();
		
		return pageMode;	
	}
	
	/**
	 * readmode holds what insertSection wrote from totalPages; 0 when no row matches.
	 */
	public int getReadMode(int mangaId, int chapterId)
	{
		int readMode = 0;
		SQLiteDatabase db = getReadableDatabase();		
		String sql = "mid=? and cid=?";
		Cursor cursor = db.query("nc_section_state", new String[] {"readmode"}, sql, new String[] {String.valueOf(mangaId), String.valueOf(chapterId)}, null, null, null, null);
		if (cursor.moveToFirst())
		{
			readMode = cursor.getInt(cursor.getColumnIndex("readmode"));
		}
		cursor.close();
		db.close();
		
		return readMode;	
	}
	
	/**
	 * Number of stored chapter rows for comic i.
	 */
	public int getSectionCount(int i)
	{
		int j = 0;
		SQLiteDatabase sqlitedatabase = getReadableDatabase();
		Cursor cursor = sqlitedatabase.query("nc_section_state", new String[] {"cid"}, "mid=?", new String[] { String.valueOf(i) }, null, null, null, null);
		int k = 0;
		if(cursor != null)
			k = cursor.getCount();
		
		j = k;
		cursor.close();
		sqlitedatabase.close();
		return j;
	}

	/**
	 * Chapter ids of comic i in ascending order, or null rather than an empty array when it has
	 * none.
	 */
	public int[] getSectionIds(int i)
	{
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("nc_section_state", new String[]{"cid"}, "mid=?", new String[] { String.valueOf(i) }, null, null, "cid asc");
		int[] ids = null;
		if(cursor.moveToFirst())
		{
			int size = cursor.getCount();
			ids = new int[size];
			int j = 0;
			do
			{
				int temp = cursor.getInt(cursor.getColumnIndex("cid"));
				ids[j++] = temp;
			}
			while(cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return ids;
	}	
	
	public class SectionInfo
	{
		public String name;
		public String intro;		
		public int pages;
	}	
	
	//获取title，intro，pages
	public SectionInfo getSectionInfo(int mid, int cid)
	{
		// When no row matches, the result has null name and intro and 0 pages.
		SectionInfo sectionInfo = new SectionInfo();
		SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("nc_section_state", new String[] {"name", "intro", "pages"}, "mid=? and cid=?", new String[] {String.valueOf(mid), String.valueOf(cid)}, null, null, null, null);
        
        if(cursor.moveToFirst())
		{
			sectionInfo.name = cursor.getString(cursor.getColumnIndex("name"));
			sectionInfo.intro = cursor.getString(cursor.getColumnIndex("intro"));
			sectionInfo.pages = cursor.getInt(cursor.getColumnIndex("pages"));
		}
		cursor.close();
		db.close();
		
		return sectionInfo;
	}
	
	public String getSectionVersion(int mid, int cid)
	{
		// Empty string when no row matches; a row whose version column is null yields null.
		String version = "";
		SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("nc_section_state", new String[] {"version"}, "mid=? and cid=?", new String[] {String.valueOf(mid), String.valueOf(cid)}, null, null, null, null);
		if(cursor.moveToFirst())
		{
			version = cursor.getString(cursor.getColumnIndex("version"));
		}
		cursor.close();
		db.close();		
		return version;
	}

	/**
	 * i and j select the row by mid and cid; k is written to downloadstate and l to progress.
	 */
	public void updateDownloadState(int i, int j, int k, int l)
	{
		SQLiteDatabase db = getWritableDatabase(); 
		ContentValues values = new ContentValues(); 
		values.put("downloadstate", k); 
		values.put("progress", l); 
		db.update("nc_section_state", values, "mid=? and cid=?", new String[] { String.valueOf(i), String.valueOf(j) });
	}
	
	/**
	 * Sets every chapter of comic i back to UNDO with progress 0, which drops them from
	 * loadDownloadedManga and loadDownloadSections because both skip UNDO rows.
	 */
	public void resetDownloadState(int i)
	{
		SQLiteDatabase db = getWritableDatabase();
	    ContentValues values = new ContentValues();
	    values.put("downloadstate", TaskState.UNDO.ordinal());
	    values.put("progress", 0);
	    db.update("nc_section_state", values, "mid=?", new String[] { String.valueOf(i) });
	}
	  
	/**
	 * Builds one AppConfig per comic that has a chapter not in UNDO: version holds the mid,
	 * timeoutSeconds counts such chapters and mode counts FINISH ones. Example: rows FINISH,
	 * another non-UNDO state and FINISH give 3 and 2. Returns null when nothing qualifies,
	 * otherwise sorted by ComicTimeComparator.
	 */
	public List<AppConfig> loadDownloadedManga()
	{
		List<AppConfig> list = null;
		SQLiteDatabase db = getReadableDatabase();    
	    Cursor cursor = db.query("nc_section_state", new String[] { "mid", "downloadstate"}, "downloadstate!=?", new String[] { String.valueOf(TaskState.UNDO.ordinal())}, null, null, null, null);
		if(cursor.moveToFirst())
		{
			list = new ArrayList<AppConfig>();
			do
			{
				boolean is_exsist = false;
				int mid = cursor.getInt(cursor.getColumnIndex("mid"));
				// Linear search for the comic's entry; a comic with no nc_manga_state row is never
				// added, so each of its rows lands in the not-found branch again and is skipped.
				for(int i = 0; i < list.size(); i++)
				{
					AppConfig config = list.get(i);
					if(config.version == mid)
					{
						is_exsist = true;
						config.timeoutSeconds += 1;
						int state = cursor.getInt(cursor.getColumnIndex("downloadstate"));
						if(state == TaskState.FINISH.ordinal()) {
							config.mode += 1;
						}
						break;
					}
				}
				
				if(!is_exsist)
				{
					AppConfig config = new AppConfig();
					config.version = mid;
					config.timeoutSeconds = 1;  //sections with a download state
					config.mode = 0;  //sections finished downloading
					// The cached size for the whole comic, asked for with a null chapter, is
					// narrowed to int.
					config.seed = (int) StorageUtil.DownloadCache.getDownloadSize(mid, null);
					
					Cursor cursor2 = db.query("nc_manga_state", new String[] { "name", "logourl" , "downloadtime"}, "mid=?", new String[] { String.valueOf(mid) }, null, null, null, null);
					if(cursor2.moveToFirst())
					{						
						config.testName = cursor2.getString(cursor2.getColumnIndex("name"));
						config.channel = cursor2.getString(cursor2.getColumnIndex("logourl"));	
						config.timestamp = cursor2.getLong(cursor2.getColumnIndex("downloadtime"));
						// The first row of a manga counts toward the finished count (mode) here, because the
						// branch above only runs for later rows.
						int state = cursor.getInt(cursor.getColumnIndex("downloadstate"));
						if(state == TaskState.FINISH.ordinal()) 
						{
							config.mode += 1;
						}

						list.add(config);
					}
					cursor2.close();
				}
				
			}while(cursor.moveToNext());
		}		
		cursor.close();
		db.close();	
		
		if(null != list){Collections.sort(list, new ComicTimeComparator(this));}
		
		return list;
	}
	
	public List<DetailDownloadInfo> loadDownloadSections(int i)
	{
		// The columns go in as one comma-joined string, which SQLite takes as the select list;
		// rows are limited to comic i, exclude UNDO and are ordered by cid.
		Cursor cursor = getReadableDatabase().query("nc_section_state", new String[] {"cid,name,intro,pages,readstate,downloadstate,progress"}, "downloadstate!=?  and mid=?", 
				                            new String[] {String.valueOf(TaskState.UNDO.ordinal()), String.valueOf(i)}, null, null, "cid", null);
		List<DetailDownloadInfo> list = null;
		
		// As in loadSectionProgress, a session bookmark replaces the stored readstate for each
		// chapter.
		ChapterSelection selection = AppHolder.getSession().findBookmark(i);
		
		if(cursor.moveToFirst())
		{
			list = new ArrayList<DetailDownloadInfo>();
			do
			{
				DetailDownloadInfo info = new DetailDownloadInfo();
				info.mangaId = i;
				info.chapterId = cursor.getInt(cursor.getColumnIndex("cid"));
				info.name = cursor.getString(cursor.getColumnIndex("name"));
				info.intro = cursor.getString(cursor.getColumnIndex("intro"));
				info.pages = cursor.getInt(cursor.getColumnIndex("pages"));
				info.readState = cursor.getInt(cursor.getColumnIndex("readstate"));
				info.downloadState = cursor.getInt(cursor.getColumnIndex("downloadstate"));
				info.progress = cursor.getInt(cursor.getColumnIndex("progress"));
				
				if (null != selection)
				{
					if (selection.containsId(info.chapterId))
					{
						info.readState = MangaStatus.FINSISH.ordinal();
					}
					else if (selection.getCurrentId() == info.chapterId)
					{
						info.readState = MangaStatus.ING.ordinal();
					}
					else
					{
						info.readState = MangaStatus.UNDO.ordinal();
					}
				}
				
				try
				{
					// A failed size lookup is printed and leaves downloadSize at its default, so
					// one chapter's error does not stop the list.
					info.downloadSize = (int) StorageUtil.DownloadCache.getDownloadSize(info.mangaId, info.chapterId);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				} 
				
				list.add(info);
			}
			while(cursor.moveToNext());
		}
		cursor.close();

		return list;
	}
	
	public int getFinishState(int i)
	{
		// 0 when the comic has no row.
		int j = 0;
		SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("nc_manga_state", new String[] {"isfinish"}, "mid=?", new String[] { 
            String.valueOf(i) }, null, null, null, null);
        if(cursor.moveToFirst())
        	j = cursor.getInt(cursor.getColumnIndex("isfinish"));
        cursor.close();
        return j;
	}

	/**
	 * Updates the thumbnail for this comic in both browse and subscription rows of every user,
	 * committing both or neither.
	 */
	public void updateThumbUrl(int mangaId, String thumbUrl)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try 
		{
			ContentValues values = new ContentValues();
			values.put("thumb_url", thumbUrl);
			db.update("tbl_browse", values, "mid=?", new String[] {String.valueOf(mangaId)});
			db.update("tbl_subcribe", values, "mid=?", new String[] {String.valueOf(mangaId)});
			db.setTransactionSuccessful();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally 
		{
            db.endTransaction();
        }
	}

	public void saveUser(ComicInfo user)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("userid", user.getComicId());  //主键，唯一标示
		values.put("xid", user.getRemark());
		values.put("nickname", user.getStatus());
		values.put("sex", user.getReadCount());
		values.put("province", user.getDescription());
		values.put("headimgurl", user.getCategory());
		values.put("grouped", user.getSortMode());
		values.put("level", user.getLastChapter());
		values.put("point", user.getPageIndex());
		values.put("logintype", user.getChapterIndex());
		values.put("surplus", user.getVersion());
		values.put("avatar", user.getShareUrl());
		values.put("account", user.getOrigUrl());
		values.put("vip", user.getPageCount());
		values.put("otime", user.getDownloadedCount());
		values.put("username", user.getShareTheme());
		values.put("xnickname", user.getShareThemeHide());
		values.put("systemtime", user.getTotalChapters());
		
		// An update with no where clause changes every tbl_user row, so the insert happens only
		// when the table is empty; starting from clearUsers, the table holds one user.
		if(0 == db.update("tbl_user", values, null, null))
		{
			db.insert("tbl_user", null, values);
		}
		db.close();
	}
	
	/**
	 * The id of the user stored by saveUser, or null when none is stored.
	 */
	public Integer getCurrentUser()
	{
		// userid of the first row, which saveUser keeps as the only row.
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("tbl_user", new String[] {"userid"}, null, null, null, null, null);
		Integer userId = null;
		if (cursor.moveToFirst())
		{
			userId = cursor.getInt(0);
		}
		cursor.close();
		return userId;
	}

	public void saveUnreadNoticeCount(int count)
	{
		saveUnreadCount("unread_notice", count);
	}

	public void saveUnreadReplyCount(int count)
	{
		saveUnreadCount("unread_reply", count);
	}

	public void saveUnreadMessageCount(int count)
	{
		saveUnreadCount("unread_message", count);
	}

	/**
	 * Unread counters are kept beside the download settings in the "commoncfg" preferences.
	 */
	private void saveUnreadCount(String key, int count)
	{
		// commit writes synchronously and returns a success flag that is ignored here.
		MyApplication.getAppContext().getSharedPreferences("commoncfg", Context.MODE_PRIVATE).edit().putInt(key, count).commit();
	}

	public void clearUsers()
	{
		SQLiteDatabase db = getWritableDatabase();
		db.delete("tbl_user", null, null);
		db.close();
	}
	
	/**
	 * Fills user from the first tbl_user row, then appends the four lists. They are keyed by
	 * user.getComicId, which is the stored userid when a row exists and the caller's value
	 * otherwise. Viewer history is not filtered by user.
	 */
	public void loadUser(ComicInfo user)
	{
		SQLiteDatabase db = getReadableDatabase();
		
		Cursor cursor = db.query("tbl_user", null, null, null, null, null, null);
		if(cursor.moveToFirst())
		{
			user.setComicId(cursor.getInt(cursor.getColumnIndex("userid")));
			user.setRemark(cursor.getString(cursor.getColumnIndex("xid")));
			user.setStatus(cursor.getString(cursor.getColumnIndex("nickname")));
			user.setReadCount(cursor.getInt(cursor.getColumnIndex("sex")));
			user.setDescription(cursor.getString(cursor.getColumnIndex("province")));
			user.setCategory(cursor.getString(cursor.getColumnIndex("headimgurl")));
			user.setSortMode(cursor.getInt(cursor.getColumnIndex("grouped")));
			user.setLastChapter(cursor.getInt(cursor.getColumnIndex("level")));
			user.setPageIndex(cursor.getInt(cursor.getColumnIndex("point")));
			user.setChapterIndex(cursor.getInt(cursor.getColumnIndex("logintype")));
			user.setVersion(cursor.getInt(cursor.getColumnIndex("surplus")));
			user.setShareUrl(cursor.getString(cursor.getColumnIndex("avatar")));
			user.setOrigUrl(cursor.getString(cursor.getColumnIndex("account")));
			user.setPageCount(cursor.getInt(cursor.getColumnIndex("vip")));
			user.setDownloadedCount(cursor.getInt(cursor.getColumnIndex("otime")));
			user.setShareTheme(cursor.getString(cursor.getColumnIndex("username")));
			user.setShareThemeHide(cursor.getString(cursor.getColumnIndex("xnickname")));
			user.setTotalChapters(cursor.getInt(cursor.getColumnIndex("systemtime")));
		}
		
		cursor.close();
		db.close();
		
		// The lists are appended to, not cleared, so calling loadUser twice on the same object
		// duplicates their entries.
		loadUserSubscriptions(user.getComicId(), user.getHistoryList());
		loadBrowseHistory(user.getComicId(), user.getChapterList());
		loadReadStates(user.getComicId(), user.getBookmarkList());
		loadViewerHistory(user.getDownloadList());
	}
	
	public void clearSubscriptions(int userid)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.delete("tbl_subcribe", "userid=?", new String[]{String.valueOf(userid)});
		db.close();
	}
	
	/**
	 * Deletes this user's subscriptions, then reinserts the list in order in one transaction.
	 * chapterCount goes to favtime, author to thumb_url and cover to last_chap_title, the inverse
	 * of loadUserSubscriptions.
	 */
	public void saveSubscriptions(int userid, List<Favorite> favorites)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		db.delete("tbl_subcribe", "userid=?", new String[]{String.valueOf(userid)});
		
		for(int i = 0; i < favorites.size(); i++)
		{
			Favorite favorite = favorites.get(i);
			ContentValues values = new ContentValues();
			values.put("userid", userid);
			values.put("mid", favorite.comicId);
			values.put("favtime", favorite.chapterCount);
			values.put("title", favorite.title);
			values.put("thumb_url", favorite.author);
			values.put("last_chap_title", favorite.cover);
			db.insert("tbl_subcribe", null, values);
		}
		
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * Inserts without checking for an existing row of the same user and comic;
	 * migrateSubscriptions passes the upgrade's db, and a null db falls back to
	 * getWritableDatabase.
	 */
	public void insertSubscription(int userid, Favorite favorite, SQLiteDatabase db)
	{
		if(null == db){db = getWritableDatabase();}
		ContentValues values = new ContentValues();
		values.put("userid", userid);
		values.put("mid", favorite.comicId);
		values.put("favtime", favorite.chapterCount);
		values.put("title", favorite.title);
		values.put("thumb_url", favorite.author);
		values.put("last_chap_title", favorite.cover);
		db.insert("tbl_subcribe", null, values);
	}
	
	public void removeSubscription(int userid, int mangaId)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.delete("tbl_subcribe", "userid=? and mid=?", new String[]{String.valueOf(userid) ,String.valueOf(mangaId)});
	}
	
	/**
	 * Fills unread and pinned from the comic's nc_manga_state row and leaves the favorite
	 * unchanged when there is none.
	 */
	public void loadMangaLastState(Favorite favorite)
	{
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.query("nc_manga_state", new String[]{"lastcidx", "reviewlast"}, "mid=?", new String[]{String.valueOf(favorite.comicId)}, null, null, null, null);
		if(cursor.moveToFirst())
		{
			favorite.unread = cursor.getInt(cursor.getColumnIndex("lastcidx"));
			favorite.pinned = (cursor.getInt(cursor.getColumnIndex("reviewlast")) == 1);
		}
		cursor.close();
	}

	public void loadUserSubscriptions(int userId, List<Favorite> favorites)
	{
		SQLiteDatabase db = getReadableDatabase();
		db.beginTransaction();
		// Newest favourite first. unread, lastChapter and pinned come from
		// nc_manga_state and keep their defaults when that row is missing.
		Cursor cursor = db.query("tbl_subcribe", null, "userid=?", new String[]{String.valueOf(userId)}, null, null, "favtime desc");		
		if(cursor != null && cursor.moveToFirst())
		{
			do
			{
				Favorite favorite = new Favorite();
				favorite.comicId = cursor.getInt(cursor.getColumnIndex("mid"));
				favorite.chapterCount = cursor.getInt(cursor.getColumnIndex("favtime"));
				favorite.title = cursor.getString(cursor.getColumnIndex("title"));
				favorite.author = cursor.getString(cursor.getColumnIndex("thumb_url"));
				favorite.cover = cursor.getString(cursor.getColumnIndex("last_chap_title"));
				
				// One extra lookup per favourite, inside the same transaction as the outer query.
				Cursor cursor2 = db.query("nc_manga_state", new String[]{"lastcidx", "lasttime", "reviewlast"}, "mid=?", new String[]{String.valueOf(favorite.comicId)}, null, null, null, null);
				if(cursor2.moveToFirst())
				{
					favorite.unread = cursor2.getInt(cursor2.getColumnIndex("lastcidx"));
					favorite.lastChapter = cursor2.getString(cursor2.getColumnIndex("lasttime"));
					favorite.pinned = (cursor2.getInt(cursor2.getColumnIndex("reviewlast")) == 1);
				}
				cursor2.close();
				
				favorites.add(favorite);
			}
			while(cursor.moveToNext());
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		cursor.close();
		db.close();
	}
	
	/**
	 * 清除浏览历史
	 */
	public void clearViewerHistory()
	{
		SQLiteDatabase db = getWritableDatabase();
		db.delete("tbl_viewer", null, null);
		db.close();
	}
	
	/**
	 * 插入浏览历史
	 */
	public void insertViewer(int mangaId, int chapterId, long time)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("mid", mangaId);
		values.put("cid", chapterId);
		values.put("time", time);
		db.insert("tbl_viewer", null, values);
		db.close();
	}
	
	/**
	 * @param mangaId 漫画id
	 * @param chapterId 章节id
	 * @param time 浏览时间
	 */
	public void updateViewerTime(int mangaId, int chapterId, long time)
	{
		// Updates the time of every row with this comic and chapter; when none exists, nothing is
		// inserted.
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("time", time);
		db.update("tbl_viewer", values, "mid=? and cid=?", new String[]{String.valueOf(mangaId),String.valueOf(chapterId)});
		db.close();
	}
	
	/**
	 * 删除该漫画的浏览历史
	 */
	public void deleteViewerByManga(int mangaId)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.delete("tbl_viewer", "mid=?", new String[]{String.valueOf(mangaId)});
		db.close();
	}
	
	/**
	 * 加载浏览历史记录
	 */
	public void loadViewerHistory(List<ComicBrief> viewers)
	{
		// Returns all viewer rows for every user, in no set order: mid goes to id, cid to
		// commentCount and time to updateTime.
		SQLiteDatabase db = getReadableDatabase();		
		Cursor cursor = db.query("tbl_viewer", null, null, null, null, null, null);
		
		if(cursor.moveToFirst())
		{
			do
			{
				ComicBrief converterViews = new ComicBrief();
				converterViews.id = cursor.getInt(cursor.getColumnIndex("mid"));
				converterViews.commentCount = cursor.getInt(cursor.getColumnIndex("cid"));
				converterViews.updateTime = cursor.getLong(cursor.getColumnIndex("time"));
				viewers.add(converterViews);
			}
			while(cursor.moveToNext());
		}
		cursor.close();
	}
	
	public void clearBrowseHistory(int userid)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.delete("tbl_browse", "userid=?", new String[]{String.valueOf(userid)});
		db.close();
	}
	
	public void saveBrowseHistory(int userid, List<ComicBrief> histories)
	{
		// Replaces this user's browse history in one transaction. id goes to mid, commentCount to
		// cid, updateTime to time, name to title, chapterTitle to thumb_url, cover to chap_title
		// and description to chap_intro; loadBrowseHistory reverses the mapping.
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		db.delete("tbl_browse", "userid=?", new String[]{String.valueOf(userid)});
		
		for(int i = 0; i < histories.size(); i++)
		{
			ComicBrief history = histories.get(i);
			ContentValues values = new ContentValues();
			values.put("userid", userid);
			values.put("mid", history.id);
			values.put("cid", history.commentCount);
			values.put("time", history.updateTime);
			values.put("title", history.name);
			values.put("thumb_url", history.chapterTitle);
			values.put("chap_title", history.cover);
			values.put("chap_intro", history.description);
			db.insert("tbl_browse", null, values);
		}
		
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * Inserts without a duplicate check; updateBrowse changes an existing (user, comic) row
	 * instead.
	 */
	public void insertBrowse(int userId, ComicBrief browse)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("userid", userId);
		values.put("mid", browse.id);
		values.put("cid", browse.commentCount);
		values.put("time", browse.updateTime);
		values.put("title", browse.name);
		values.put("thumb_url", browse.chapterTitle);
		values.put("chap_title", browse.cover);
		values.put("chap_intro", browse.description);
		db.insert("tbl_browse", null, values);	
	}
	
	public void removeBrowse(int userId, int mangaId)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.delete("tbl_browse", "userid=? and mid=?", new String[]{String.valueOf(userId),String.valueOf(mangaId)});
		db.close();
	}

	/**
	 * Rows are matched by user and browse.id; a pair with no row is not inserted.
	 */
	public void updateBrowse(int userId, ComicBrief browse)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("cid", browse.commentCount);
		values.put("time", browse.updateTime);
		values.put("title", browse.name);
		values.put("thumb_url", browse.chapterTitle);
		values.put("chap_title", browse.cover);
		values.put("chap_intro", browse.description);
		db.update("tbl_browse", values, "userid=? and mid=?", new String[]{String.valueOf(userId),String.valueOf(browse.id)});
		db.close();
	}
	
	public void loadBrowseHistory(int userId, List<ComicBrief> histories)
	{
		SQLiteDatabase db = getReadableDatabase();
		// Newest time first, appended to the caller's list.
		Cursor cursor = db.query("tbl_browse", null, "userid=?", new String[]{String.valueOf(userId)}, null, null, "time desc");
		if(cursor != null && cursor.moveToFirst())
		{
			do
			{
				ComicBrief history = new ComicBrief();
				history.id = cursor.getInt(cursor.getColumnIndex("mid"));
				history.commentCount = cursor.getInt(cursor.getColumnIndex("cid"));
				history.updateTime = cursor.getLong(cursor.getColumnIndex("time"));
				history.name = cursor.getString(cursor.getColumnIndex("title"));
				history.chapterTitle = cursor.getString(cursor.getColumnIndex("thumb_url"));
				history.cover = cursor.getString(cursor.getColumnIndex("chap_title"));
				history.description = cursor.getString(cursor.getColumnIndex("chap_intro"));
				histories.add(history);
			}
			while(cursor.moveToNext());
		}
		cursor.close();
		db.close();
	}
	
	/**
	 * Upserts one tbl_read row per selection, keyed by getFlag as the user id and the comic id.
	 * readed is set only when getIds is non-null, so an existing value survives otherwise. The
	 * list's toString form is what loadReadStates later passes to the ChapterSelection
	 * constructor. A failure rolls back every row.
	 */
	public void saveReadStates(List<ChapterSelection> selections)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try
		{
			for(int i = 0; i < selections.size(); i++)
			{
				ChapterSelection selection = selections.get(i);
				ContentValues values = new ContentValues();
				values.put("userid", selection.getFlag());
				values.put("mid", selection.getComicId());
				if (null != selection.getIds())
				{
					values.put("readed", selection.getIds().toString());
				}
				values.put("reading", selection.getCurrentId());
				values.put("currpage", selection.getMode());
				
				long result = db.update("tbl_read", values, "userid=? and mid=?", 
						new String[]{String.valueOf(selection.getFlag()),String.valueOf(selection.getComicId())});
				if(0 == result){db.insert("tbl_read", null, values);}				
			}
			
			db.setTransactionSuccessful();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			db.endTransaction();
		}
	}

	/**
	 * Deletes the (uid, mangaId) rows unless either is -1, then inserts every selection under uid,
	 * ignoring its own flag. currpage is not written, so inserted rows read back page 0. Example:
	 * uid 5, mangaId 12 clears rows for user 5 and comic 12 and then adds all selections for user
	 * 5.
	 */
	public void replaceReadStates(int uid, int mangaId, List<ChapterSelection> selections, SQLiteDatabase db)
	{
		if (null == db)
		{
			db = getWritableDatabase();
		}

		db.beginTransaction();
		//1.清除该用户该漫画的阅读状态数据，uid或mangaId为-1时不清除
		if(-1 != uid && -1 != mangaId){db.delete("tbl_read", "userid=? and mid=?", new String[]{String.valueOf(uid), String.valueOf(mangaId)});}
		//2.添加
		for(ChapterSelection ele : selections)
		{
			ContentValues values = new ContentValues();
			values.put("userid", uid);
			values.put("mid", ele.getComicId());
			if (null != ele.getIds())
			{
				values.put("readed", ele.getIds().toString());
			}
			values.put("reading", ele.getCurrentId());
			db.insert("tbl_read", null, values);
		}
		
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	public void clearReadStates(int userid)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.delete("tbl_read", "userid=?", new String[]{String.valueOf(userid)});
		db.close();
	}
	
	/**
	 * A mangaId of -1 removes every reading row of the user; any other value removes only that
	 * comic's row.
	 */
	public void removeReadState(int userId, int mangaId)
	{
		SQLiteDatabase db = getWritableDatabase();
		if(-1 == mangaId)
		{
			db.delete("tbl_read", "userid=?", new String[]{String.valueOf(userId)});
		}
		else
		{
			db.delete("tbl_read", "userid=? and mid=?", new String[]{String.valueOf(userId),String.valueOf(mangaId)});
		}
		
		db.close();
	}
	
	public void loadReadStates(int userid, List<ChapterSelection> selections)
	{
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("tbl_read", null, "userid=?", new String[]{String.valueOf(userid)}, null, null, null);
		if(cursor != null && cursor.moveToFirst())
		{
			do
			{
				int mangaId = cursor.getInt(cursor.getColumnIndex("mid"));
				String readed = cursor.getString(cursor.getColumnIndex("readed"));
				int reading = cursor.getInt(cursor.getColumnIndex("reading"));
				int currpage = cursor.getInt(cursor.getColumnIndex("currpage"));
				
				ChapterSelection selection = new ChapterSelection(mangaId, readed, reading, currpage);
				// The flag is set from the row's userid so saveReadStates later writes the
				// selection back to the same user.
				selection.setFlag(cursor.getInt(cursor.getColumnIndex("userid")));
				selections.add(selection);
			}
			while(cursor.moveToNext());
		}
		cursor.close();
		db.close();
	}

	/**
	 * Null when this user has no reading row for the comic.
	 */
	public ChapterSelection loadReadState(int userId, int mangaId)
	{
		ChapterSelection selection = null;
		
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("tbl_read", null, "userid=? and mid=?", 
				                 new String[]{String.valueOf(userId), String.valueOf(mangaId)}, null, null, null);
		if(cursor!=null&& cursor.moveToFirst())
		{
			String readed = cursor.getString(cursor.getColumnIndex("readed"));
			int reading = cursor.getInt(cursor.getColumnIndex("reading"));
			int currpage = cursor.getInt(cursor.getColumnIndex("currpage"));		
			
			selection = new ChapterSelection(mangaId, readed, reading, currpage);
			selection.setFlag(userId);
		}
		
		cursor.close();
		db.close();

		return selection;
	}

	/**
	 * Appends rows without removing a page's existing ones, so replacing a page's dialogues needs
	 * deleteDialogues first. A null list ends the transaction without success and writes nothing.
	 */
	public void saveDialogues(List<Dialogue> dialogues)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		
		if(null != dialogues && null != db)
		{
			for(int i = 0; i < dialogues.size(); i++)
			{
				Dialogue ele = dialogues.get(i);
				insertDialogue(ele, db);
			}
			
			db.setTransactionSuccessful();
		}
		db.endTransaction();
	}
	
	/**
	 * Null entries are skipped; the caller's handle keeps every insert inside saveDialogues'
	 * transaction.
	 */
	private void insertDialogue(Dialogue d, SQLiteDatabase db)
	{
		if(null != d)
		{
			ContentValues values = new ContentValues();
			values.put("mid", d.comicId);
			values.put("cid", d.chapterId);
			values.put("pageNO", d.pageNo);
			values.put("imageurl", d.imageUrl);
			values.put("content", d.text);
			values.put("textsize", d.textSize);
			values.put("isvertical", d.vertical);
			values.put("left", d.leftMargin);
			values.put("top", d.topMargin);
			values.put("width", d.width);
			values.put("height", d.height);
			
			db.insert("nc_dialogue_modify_state", null, values);
		}
	}
	
	/**
	 * Returns null rather than an empty list when the page has no rows; isvertical counts as true
	 * only when stored as 1.
	 */
	public List<Dialogue> loadDialogues(int mangaId, int chapterId, int pageNo)
	{
		List<Dialogue> list = null;
		SQLiteDatabase db = getReadableDatabase();		
		Cursor cursor = db.query("nc_dialogue_modify_state", new String[] { "imageurl,content,textsize,isvertical,left,top,width,height"}, "mid=? and cid=? and pageNO=?", new String[] {String.valueOf(mangaId), String.valueOf(chapterId), String.valueOf(pageNo)}, null, null, null, null);
		if(cursor.moveToFirst())
		{
			list = new ArrayList<Dialogue>();
			do
			{
				Dialogue di = new Dialogue();
				di.comicId = mangaId;
				di.chapterId = chapterId;
				di.pageNo = pageNo;
				di.imageUrl = cursor.getString(cursor.getColumnIndex("imageurl"));
				di.text = cursor.getString(cursor.getColumnIndex("content"));
				di.textSize = cursor.getInt(cursor.getColumnIndex("textsize"));
				di.vertical = 1 == cursor.getInt(cursor.getColumnIndex("isvertical"));
				di.leftMargin = cursor.getInt(cursor.getColumnIndex("left"));
				di.topMargin = cursor.getInt(cursor.getColumnIndex("top"));
				di.width = cursor.getInt(cursor.getColumnIndex("width"));
				di.height = cursor.getInt(cursor.getColumnIndex("height"));
				list.add(di);
			}
			while(cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/**
	 * Removes every dialogue row of one page in a single transaction; a failure is printed and
	 * rolled back.
	 */
	public void deleteDialogues(int mangaId, int chapterId, int pageNo)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try
		{
			db.delete("nc_dialogue_modify_state", "mid=? and cid=? and pageNO=?", new String[] {String.valueOf(mangaId), String.valueOf(chapterId), String.valueOf(pageNo)});
			db.setTransactionSuccessful();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			db.endTransaction();
		}
	}
	
	public long getMangaMtime(int mid)
	{	
		// 0 when the comic has no row.
		long mtime = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("nc_manga_state", new String[] { "mtime" }, "mid=?", new String[] { String.valueOf(mid) }, null, null, null);

		if(cursor.moveToFirst())
		{
			mtime = cursor.getInt(cursor.getColumnIndex("mtime"));
		}
		cursor.close();
		
		return mtime;		
	}
	
	/**
	 * insertManga creates rows with needUpdate true; this and updateMangaInfo are the methods that
	 * change the flag afterwards.
	 */
	public void setNeedUpdate(int mid, boolean needUpdate)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("needUpdate", needUpdate);		
		db.update("nc_manga_state", values, "mid=?", new String[] {String.valueOf(mid)});
		db.close();
	}
	
	public boolean getNeedUpdate(int mid)
	{
		// False when the comic has no row or the stored flag is not 1.
		boolean needUpdate = false;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("nc_manga_state", new String[] { "needUpdate" }, "mid=?", new String[] { String.valueOf(mid) }, null, null, null);

		if(cursor.moveToFirst())
		{
			needUpdate = (cursor.getInt(cursor.getColumnIndex("needUpdate")) == 1);
		}
		cursor.close();
		
		return needUpdate;			
	}
}
