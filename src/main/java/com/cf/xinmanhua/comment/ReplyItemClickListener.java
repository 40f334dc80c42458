/*
 * Reports a reply to a nested reply: the comment position comes from construction, the clicked
 * row's position becomes the child index, and the flag is true.
 */
package com.cf.xinmanhua.comment;

import android.view.View;
import android.widget.AdapterView;

class ReplyItemClickListener implements AdapterView.OnItemClickListener {
    final CommentAdapter adapter;
    private final int position;

    ReplyItemClickListener(CommentAdapter adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> view, View v, int position, long id) {
        this.adapter.replyListener.onReplySelected(this.position, position, true);
    }
}
