/*
 * Shows the coin-award dialog after a successful share, using the context last stored through
 * MyApplication.setAttachedContext and an award tip whose "$" marks are each replaced by
 * MyApplication.shareAward.
 */
package com.jaldato.newcomics.share;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.DialogHelper;

class ShareAwardTask implements Runnable
{           
    @Override
    public void run()
    {
        String awardTip = MyApplication.getAttachedContext()
                .getResources()
                .getString(R.string.task_award_tip)
                .replace("$", "" + MyApplication.shareAward);
        
        DialogHelper.showGetCoins(MyApplication.getAttachedContext(),MyApplication.getAttachedContext().getResources()
                .getString(R.string.share_success_tip),
                awardTip);
    }
}
