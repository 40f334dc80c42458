/*
 * Opens MoreCommentActivity for the current work id, then closes the reply bar and clears the
 * input so a half-typed comment does not remain on the detail screen.
 */
package com.cf.xinmanhua.comment;

import android.content.Intent;
import android.view.View;

class MoreCommentClickListener implements View.OnClickListener {
    final DetailCommentManager parent;

    MoreCommentClickListener(DetailCommentManager mgr) {
        this.parent = mgr;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent(this.parent.detailUI.getActivity(), MoreCommentActivity.class);
        intent.putExtra("wid", this.parent.workId);
        this.parent.detailUI.getActivity().startActivity(intent);
        this.parent.hideReplyInput();
        this.parent.commentInput.setText("");
    }
}
