/*
 * Sends the topic input as a new top-level comment by calling submitComment with type 0 on
 * TopicCommentActivity.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

class PostCommentClickListener2 implements View.OnClickListener {
    final TopicCommentActivity activity;

    PostCommentClickListener2(TopicCommentActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.submitComment(0);
    }
}
