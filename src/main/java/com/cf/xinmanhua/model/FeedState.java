/*
 * Feed page state with paging fields and one FeedItem. The last-feed time is stored per comic in
 * the "commoncfg" SharedPreferences and mirrored in a static field. Both static methods read the
 * session's comic id, so AppHolder.init must have run first.
 */
package com.cf.xinmanhua.model;

import android.content.SharedPreferences;

import com.jaldato.newcomics.MyApplication;

public class FeedState {
    /**
     * Static, so every FeedState shares one value; it is updated by loadLastFeed and saveLastFeed.
     */
    public static long lastFeedTime = 0;
    public FeedItem feed;
    public int pageIndex;
    public int pageSize;
    public int total;
    public boolean hasMore;

    public class FeedItem {
        public int id;
        public int reads;
        public int comments;
        public long updateTime;
        public int status;
        public String title;
        public String cover;
        public String author;
        public String summary;
        public String content;
        public long time;
        public String date;
        public String avatarUrl;
        public int type;
        public int flag;
        public int topicId;
        public int commentId;
        public int wid;
        public int feedId;
    }

    /**
     * Key is "last_feed" plus the session comic id; comic 42 gives "last_feed42". A missing key
     * yields 1.
     */
    public static long loadLastFeed() {
        lastFeedTime = MyApplication.getAppContext().getSharedPreferences("commoncfg", 0).
                getLong("last_feed" + AppHolder.getSession().getComicId(), 1);
        return lastFeedTime;
    }
    /**
     * Updates the static value first, then writes it with commit, which finishes the write before
     * returning.
     */
    public static void saveLastFeed(long j) {
        lastFeedTime = j;
        SharedPreferences.Editor edit = MyApplication.getAppContext().getSharedPreferences("commoncfg", 0).edit();
        edit.putLong("last_feed" + AppHolder.getSession().getComicId(), lastFeedTime);
        edit.commit();
    }
}
