/*
 * Sends the topic input as a reply by calling submitComment with type 1, aimed at the target
 * ReplySelectListener2 stored.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

class SendReplyClickListener implements View.OnClickListener {
    final TopicCommentActivity activity;

    SendReplyClickListener(TopicCommentActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.submitComment(1);
    }
}
