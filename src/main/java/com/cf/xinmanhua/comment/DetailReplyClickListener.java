/*
 * Sends the input as a reply by calling submitComment with type 1, aimed at the target
 * DetailReplyCallback stored.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

class DetailReplyClickListener implements View.OnClickListener {
    final DetailCommentManager parent;

    DetailReplyClickListener(DetailCommentManager mgr) {
        this.parent = mgr;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.parent.submitComment(1);
    }
}
