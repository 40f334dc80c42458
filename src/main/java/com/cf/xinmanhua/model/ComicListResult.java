/*
 * One page of a comic listing. code, page, pageSize and the totals describe the paging, and items
 * holds the page's ComicEntry records, each with its own list of EntryExtra records. The classes
 * are plain holders with no logic and are filled elsewhere.
 */
package com.cf.xinmanhua.model;

import java.util.List;

public class ComicListResult {
    public List<ComicEntry> items;
    public int code;
    public int pageSize;
    public int page;
    public int totalCount;
    public int totalPages;

    public static class ComicEntry {
        public int id;
        public int readCount;
        public int commentCount;
        public long time;
        public List<EntryExtra> tags;
        public String title;
        public String cover;
        public String author;
        public int status;
    }

    public static class EntryExtra {
        public int id;
        public int type;
        public int level;
        public int sort;
        public long time;
        public int flag;
        public String title;
        public String text;
        public String link;
        public String image;
        public String url;
    }
}
