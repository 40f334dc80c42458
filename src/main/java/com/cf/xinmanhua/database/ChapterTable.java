/*
 * Maps comic chapters to and from the SQLite table tbl_chapters_info through the shared
 * AppBootstrap.databaseHelper. saveChapters writes a batch of ComicDetail.ChapterInfo in one
 * transaction, updating each row keyed by mid and cidx or inserting one when nothing matched.
 * findChapter reads one row back through queryChapters and readChapter. Page URL and page size
 * arrays are joined with commas on save and split again on read, so both directions must keep the
 * same column-to-field pairing.
 */
package com.cf.xinmanhua.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.data.ComicDetail;

public class ChapterTable {
    /**
     * Lookups in this class use the pair mid and cidx, which this statement does not declare
     * unique; _id is only the SQLite row key.
     */
    public static String createTableSql() {
        return (new StringBuffer())
                .append("CREATE TABLE tbl_chapters_info(")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("mid INTEGER,")
                .append("cidx INTEGER,")
                .append("title TEXT,")
                .append("intro TEXT,")
                .append("pages INTEGER,")
                .append("showtime TEXT,")
                .append("isdownload INTEGER,")
                .append("csshareurl TEXT,")
                .append("modifytype INTEGER,")
                .append("sharetheme TEXT,")
                .append("sharethemehide TEXT,")
                .append("ver TEXT,")
                .append("origurl TEXT,")
                .append("origpage TEXT)")
                .toString();
    }

    /**
     * Queries all columns with a caller-supplied where clause and bound arguments; the cursor is
     * returned open and the caller must close it, as findChapter does.
     */
    public static Cursor queryChapters(String selection, String[] selectionArgs) {
        SQLiteDatabase database = AppBootstrap.databaseHelper.getReadableDatabase();
        Cursor cursor = database.query("tbl_chapters_info", (String[])null, selection,
                selectionArgs, (String)null, (String)null, (String)null);
        return cursor;
    }

    public static Cursor queryChapters(String[] columns, String selection, String[] selectionArgs) {
        SQLiteDatabase database = AppBootstrap.databaseHelper.getReadableDatabase();
        Cursor cursor = database.query("tbl_chapters_info", columns, selection,
                selectionArgs, (String)null, (String)null, (String)null);
        return cursor;
    }

    /**
     * Uses the reverse of the pairing in saveChapters, for example cidx to id, intro to url and
     * isdownload to index; the cursor must already sit on a row that includes every column read
     * here.
     */
    private static ComicDetail.ChapterInfo readChapter(Cursor cursor) {
        ComicDetail.ChapterInfo chapter = new ComicDetail.ChapterInfo();
        chapter.id = cursor.getInt(cursor.getColumnIndex("cidx"));
        chapter.title = cursor.getString(cursor.getColumnIndex("title"));
        chapter.url = cursor.getString(cursor.getColumnIndex("intro"));
        chapter.pageCount = cursor.getInt(cursor.getColumnIndex("pages"));
        chapter.thumbUrl = cursor.getString(cursor.getColumnIndex("csshareurl"));
        chapter.date = cursor.getString(cursor.getColumnIndex("showtime"));
        chapter.index = cursor.getInt(cursor.getColumnIndex("isdownload"));
        chapter.price = cursor.getInt(cursor.getColumnIndex("modifytype"));
        chapter.note = cursor.getString(cursor.getColumnIndex("sharetheme"));
        chapter.extra = cursor.getString(cursor.getColumnIndex("sharethemehide"));
        chapter.hash = cursor.getString(cursor.getColumnIndex("ver"));
        String urls = cursor.getString(cursor.getColumnIndex("origurl"));
        // A null origurl leaves pageUrls unset. String.split drops trailing empty strings, so
        // "a,b," as stored by saveChapters comes back as the two elements a and b.
        if(urls != null) {
            chapter.pageUrls = urls.split(",");
        }

        String sizes = cursor.getString(cursor.getColumnIndex("origpage"));
        // Each part is parsed as an int, for example "120,80," gives pageSizes {120, 80}; a part
        // that is not a number makes Integer.parseInt throw, and nothing here catches it.
        if(sizes != null) {
            String[] parts = sizes.split(",");
            if(parts != null && parts.length != 0) {
                chapter.pageSizes = new int[parts.length];
                int index = 0;
                int count = parts.length;

                for(int i = 0; i < count; ++i) {
                    String part = parts[i];
                    chapter.pageSizes[index] = Integer.parseInt(part);
                    ++index;
                }
            }
        }

        return chapter;
    }

    /**
     * On any exception, including a null chapters array, the stack trace is printed and
     * endTransaction rolls back every row of the batch, because setTransactionSuccessful was never
     * reached.
     */
    public static void saveChapters(int comicId, ComicDetail.ChapterInfo[] chapters) {
        SQLiteDatabase database = AppBootstrap.databaseHelper.getWritableDatabase();
        database.beginTransaction();

        try {
            int chapterCount = chapters.length;

            for(int c = 0; c < chapterCount; ++c) {
                ComicDetail.ChapterInfo chapter = chapters[c];
                ContentValues values = new ContentValues();
                values.put("mid", comicId);
                values.put("title", chapter.title);
                values.put("intro", chapter.url);
                values.put("pages", chapter.pageCount);
                values.put("showtime", chapter.date);
                values.put("isdownload", chapter.index);
                values.put("csshareurl", chapter.thumbUrl);
                values.put("modifytype", chapter.price);
                values.put("sharetheme", chapter.note);
                values.put("sharethemehide", chapter.extra);
                values.put("ver", chapter.hash);
                // origurl and origpage are put only for non-null arrays, so updating a row with a
                // null array keeps its stored text; each element is followed by a comma, so
                // {"a","b"} is saved as "a,b,".
                if(chapter.pageUrls != null) {
                    StringBuffer urlBuffer = new StringBuffer();
                    String[] urls = chapter.pageUrls;
                    int urlCount = chapter.pageUrls.length;

                    for(int i = 0; i < urlCount; ++i) {
                        String url = urls[i];
                        urlBuffer.append(url);
                        urlBuffer.append(",");
                    }

                    values.put("origurl", urlBuffer.toString());
                }

                if(chapter.pageSizes != null) {
                    StringBuffer sizeBuffer = new StringBuffer();
                    int[] sizes = chapter.pageSizes;
                    int sizeCount = chapter.pageSizes.length;

                    for(int i = 0; i < sizeCount; ++i) {
                        int size = sizes[i];
                        sizeBuffer.append(size);
                        sizeBuffer.append(",");
                    }

                    values.put("origpage", sizeBuffer.toString());
                }

                // Update first; only when zero rows changed is cidx added and a row inserted, so
                // saving the same chapter again updates its row instead of adding a second one.
                if(database.update("tbl_chapters_info", values, "mid=? and cidx=?", new String[]{String.valueOf(comicId), String.valueOf(chapter.id)}) == 0) {
                    values.put("cidx", chapter.id);
                    database.insert("tbl_chapters_info", (String)null, values);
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
     * Returns null when no row matches; if several match, only the first one the cursor yields is
     * read. The cursor is closed before returning.
     */
    public static ComicDetail.ChapterInfo findChapter(int comicId, int chapterIndex) {
        Cursor cursor = queryChapters("mid=? and cidx=?", new String[]{String.valueOf(comicId), String.valueOf(chapterIndex)});
        ComicDetail.ChapterInfo chapter = null;
        if(cursor.moveToFirst()) {
            chapter = readChapter(cursor);
        }

        cursor.close();
        return chapter;
    }
}
