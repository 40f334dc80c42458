/*
 * Opens the work's detail screen from the topic screen. The intent carries the work id, the
 * needUpdate flag the database helper holds for that id, and an activityCode of 666.
 */
package com.cf.xinmanhua.comment;

import android.content.Intent;
import android.view.View;

import com.jaldato.newcomics.detail.DetailActivity;
import com.jaldato.newcomics.AppBootstrap;

class OpenDetailClickListener2 implements View.OnClickListener {
    final TopicCommentActivity activity;

    OpenDetailClickListener2(TopicCommentActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        boolean needUpdate = AppBootstrap.databaseHelper.getNeedUpdate(this.activity.workId);
        Intent intent = new Intent(this.activity, DetailActivity.class);
        intent.putExtra("wid", this.activity.workId);
        intent.putExtra("needUpdate", needUpdate);
        intent.putExtra("activityCode", 666);
        this.activity.startActivity(intent);
    }
}
