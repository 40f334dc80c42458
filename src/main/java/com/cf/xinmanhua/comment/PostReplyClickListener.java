/*
 * Sends the typed text as a reply by calling sendComment with kind 1, aimed at the target chosen
 * through ReplySelectListener.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

class PostReplyClickListener implements View.OnClickListener {
    final MoreCommentActivity activity;

    PostReplyClickListener(MoreCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendComment(1);
    }
}
