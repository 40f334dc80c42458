/*
 * Closes the topic comment screen by finishing its activity when the bound view is clicked.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
    final TopicCommentActivity activity;

    FinishClickListener2(TopicCommentActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.finish();
    }
}
