/*
 * Notice record with read state and text fields. The last-notice time is stored per comic in
 * "commoncfg" SharedPreferences and mirrored in a static field.
 */
package com.cf.xinmanhua.model;

import android.content.SharedPreferences;

import com.jaldato.newcomics.MyApplication;

import java.io.Serializable;

public class NoticeInfo implements Serializable {
    public int id;
    public boolean read;
    public String title;
    public String content;
    public String date;
    public String url;
    public String publisher;
    public long timestamp;
    public static long lastNoticeTime = 0;

    /**
     * Key is "last_notice" plus the session comic id, with 1 when absent; this needs
     * AppHolder.init to have created the session.
     */
    public static long loadLastNotice() {
        lastNoticeTime = MyApplication.getAppContext().getSharedPreferences("commoncfg", 0).
                getLong("last_notice" + AppHolder.getSession().getComicId(), 1);
        return lastNoticeTime;
    }
    /**
     * Sets the static value, then saves it under the same per-comic key with a synchronous commit.
     */
    public static void saveLastNotice(long j) {
        lastNoticeTime = j;
        SharedPreferences.Editor edit = MyApplication.getAppContext().getSharedPreferences("commoncfg", 0).edit();
        edit.putLong("last_notice" + AppHolder.getSession().getComicId(), lastNoticeTime);
        edit.commit();
    }
}
