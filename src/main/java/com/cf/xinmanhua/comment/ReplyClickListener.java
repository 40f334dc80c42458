/*
 * Reports a reply to the top-level comment at the position fixed on construction; child index 0 is
 * passed with false, so it is ignored.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    private final int position;

    ReplyClickListener(CommentAdapter adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.adapter.replyListener.onReplySelected(this.position, 0, false);
    }
}
