/*
 * Closes the MoreCommentActivity it was built with when its view is clicked.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final MoreCommentActivity activity;

    FinishClickListener(MoreCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
