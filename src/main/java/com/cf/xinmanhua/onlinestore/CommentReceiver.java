/*
 * Keeps the store's chapter comment counts in step with comments posted elsewhere. On the
 * sendcomment broadcast with detail set, it finds the chapter whose id equals wid and writes the
 * new count into its order field, which ComicChapterAdapter displays. Only the data changes; rows
 * show the new value the next time they are bound.
 */
package com.cf.xinmanhua.onlinestore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cf.xinmanhua.model.ChapterCatalog;

import java.util.List;

class CommentReceiver extends BroadcastReceiver {

    final OnlineStoreActivity activity;

    CommentReceiver(OnlineStoreActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.cf.xinmanhua.sendcomment")) {
            // 收评论广播更新评论数
            int wid = intent.getIntExtra("wid", 0);
            int comments = intent.getIntExtra("comments", 0);
            boolean detail = intent.getBooleanExtra("detail", false);
            if (detail && activity.groups != null) {
                for (int i = 0; i < activity.groups.length; i++) {
                    List<ChapterCatalog.Chapter> chapters = activity.groups[i].chapters;
                    for (int j = 0; j < chapters.size(); j++) {
                        ChapterCatalog.Chapter itemChapter = chapters.get(j);
                        if (itemChapter.id == wid) {  // 如果id一样，就改变评论的数量
                            itemChapter.order = comments;  // 更新评论数量
                            // Stops at the first match, so only one chapter is updated even if the
                            // same id appears in several groups.
                            return;
                        }
                    }
                }
            }
        }
    }
}
