/*
 * Sends the input as a new top-level comment by calling submitComment with type 0 on the detail
 * comment manager.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

class DetailPostClickListener implements View.OnClickListener {
    final DetailCommentManager parent;

    DetailPostClickListener(DetailCommentManager mgr) {
        this.parent = mgr;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.parent.submitComment(0);
    }
}
