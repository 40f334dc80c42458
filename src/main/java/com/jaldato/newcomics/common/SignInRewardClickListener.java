/*
 * On click, closes the sign-in dialog. When DialogHelper.vipRemainDays is non-zero, it then opens
 * the get-coins dialog with the sign-in success tip and a task award tip carrying
 * MyApplication.signInAward.
 */
package com.jaldato.newcomics.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;

class SignInRewardClickListener implements View.OnClickListener {
    private final Context context;
    private final Dialog dialog;

    SignInRewardClickListener(Dialog d, Context c) {
        this.dialog = d;
        this.context = c;
    }

    @Override
    public void onClick(View v) {
        // Cancelling first closes this dialog before the coins dialog opens.
        this.dialog.cancel();
        // Skipped when vipRemainDays is 0. Every "$" in the tip becomes signInAward, for example 5
        // gives "5".
        if (DialogHelper.vipRemainDays != 0) {
            DialogHelper.showGetCoins(this.context, this.context.getResources().getString(R.string.signin_success_tip), this.context.getResources().getString(R.string.task_award_tip).replace("$", "" + MyApplication.signInAward));
        }
    }
}
