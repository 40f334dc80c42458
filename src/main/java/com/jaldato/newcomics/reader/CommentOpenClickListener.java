/*
 * Opens MoreCommentActivity for the comic shown in the reader, passing its comicId as "wid".
 */
package com.jaldato.newcomics.reader;

import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.comment.MoreCommentActivity;

class CommentOpenClickListener implements View.OnClickListener {
    final BaseReaderActivity activity;

    CommentOpenClickListener(BaseReaderActivity baseReaderActivity) {
        this.activity = baseReaderActivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, MoreCommentActivity.class);
        // comicInfo is read at click time, so it must already be set on the activity.
        intent.putExtra("wid", this.activity.comicInfo.comicId);
        this.activity.startActivity(intent);
    }
}
