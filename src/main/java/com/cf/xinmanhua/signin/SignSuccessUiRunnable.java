/*
 * Updates the records screen after a sign-in that needs no star refresh. The VIP confirm button
 * gets the registration background and is disabled so it can't be pressed again, then the coin
 * dialog shows the award tip with every $ replaced by signInAward.
 */
package com.cf.xinmanhua.signin;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.DialogHelper;

class SignSuccessUiRunnable implements Runnable {
    final SigninRecordsActivity activity;

    SignSuccessUiRunnable(SigninRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.vipOkButton
                .setBackgroundResource(R.drawable.btn_registration);
        activity.vipOkButton.setEnabled(false);
        String awardTip = activity.getResources()
                .getString(R.string.task_award_tip)
                .replace("$", MyApplication.signInAward + "");
        DialogHelper
                .showGetCoins(
                        activity,
                        activity.getResources().getString(
                                R.string.signin_success_tip), awardTip);
    }
}
