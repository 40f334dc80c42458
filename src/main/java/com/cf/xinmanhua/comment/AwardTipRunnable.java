package com.cf.xinmanhua.comment;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.DialogHelper;

/**
 * Award tip runnable — shows the comment success award dialog
 */
class AwardTipRunnable implements Runnable {
    final DetailCommentManager owner;

    AwardTipRunnable(DetailCommentManager detailCommentManager) {
        this.owner = detailCommentManager;
    }

    @Override
    public void run() {
        // Every "$" in task_award_tip becomes MyApplication.commentAward as read when run()
        // executes, e.g. commentAward 5 gives "5".
        String awardTip = owner.detailUI.getActivity().getResources().getString(R.string.task_award_tip)
                .replace("$", "" + MyApplication.commentAward);
        DialogHelper.showGetCoins(owner.detailUI.getActivity(),
                owner.detailUI.getActivity().getResources().getString(R.string.comment_success_tip), awardTip);
    }
}
