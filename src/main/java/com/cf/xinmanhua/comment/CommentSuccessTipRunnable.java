/*
 * Shows the dialog telling the user that a comment earned coins. The body comes from the
 * task_award_tip string with the current MyApplication.commentAward value filled in, under the
 * comment_success_tip title.
 */
package com.cf.xinmanhua.comment;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.DialogHelper;

class CommentSuccessTipRunnable implements Runnable {
    final MoreCommentActivity activity;

    CommentSuccessTipRunnable(MoreCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String rawText = activity.getResources().getString(R.string.task_award_tip);
        // Every "$" in the tip text is replaced by MyApplication.commentAward.
        String result = rawText.replace("$", "" + MyApplication.commentAward);
        DialogHelper.showGetCoins(activity, activity.getResources().getString(R.string.comment_success_tip), result);
    }
}
