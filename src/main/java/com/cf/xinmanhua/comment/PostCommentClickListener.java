/*
 * Sends the typed text as a new top-level comment by calling sendComment with kind 0, as opposed
 * to kind 1 for replies.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

class PostCommentClickListener implements View.OnClickListener {
    final MoreCommentActivity activity;

    PostCommentClickListener(MoreCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendComment(0);
    }
}
