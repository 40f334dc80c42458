package com.cf.xinmanhua.comment;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.DialogHelper;

/**
 * Shows the award dialog after a comment. Each "$" in the tip is replaced by
 * MyApplication.commentAward, e.g. "$" with 5 gives "5".
 */
class CommentSuccessTipRunnable2 implements Runnable {
    final TopicCommentActivity activity;

    CommentSuccessTipRunnable2(TopicCommentActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        String taskTip = this.activity.getResources().getString(R.string.task_award_tip).replace("$", "" + MyApplication.commentAward);
        DialogHelper.showGetCoins(this.activity, this.activity.getResources().getString(R.string.comment_success_tip), taskTip);
    }
}
