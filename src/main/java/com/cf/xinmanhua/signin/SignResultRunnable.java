/*
 * Applies a finished sign-in on the records screen. It marks the sign-in as handled, closes the
 * progress dialog, refreshes the star grid with animation and rereads the type-1 task's counts.
 * With no days left it shows the VIP greeting and stores isvip=true in preferences. Otherwise it
 * shows the remaining days. In both cases it disables the sign-in button, shows the coin dialog
 * and may report an action.
 */
package com.cf.xinmanhua.signin;

import android.content.SharedPreferences;
import android.view.View;

import com.android.volley.Response;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.data.ApiConfig;

import java.util.HashMap;

class SignResultRunnable implements Runnable {
    final SigninRecordsActivity activity;

    SignResultRunnable(SigninRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SharedPreferences sp;
        // Set first so that SignTimeoutRunnable, if it runs after this, skips its
        // connection-failed toast.
        activity.signInPending = true;
        activity.progressDialog.cancel();
        // The adapter may not exist yet; the task is still read below either way.
        if (activity.recordAdapter != null) {
            activity.recordAdapter.update(
                    activity,
                    activity.taskManager
                            .findTaskByType(1), true);
        }
        activity.taskInfo = activity.taskManager
                .findTaskByType(1);
        // The signed and remaining counts come from the first subtask only.
        activity.signedDays = activity.taskInfo.subtasks[0].subCompleteCount;
        activity.remainDays = activity.taskInfo.subtasks[0].subLeftCount;
        if (activity.remainDays == 0) {

            activity.showSignedInMessage("签到成功！");
            activity.showUpgradeSuccess();
            activity.signinBody.setVisibility(View.GONE);
            activity.showVipGreeting();

            activity.vipOkButton
                    .setBackgroundResource(R.drawable.btn_registration);

            activity.vipWelcome.setVisibility(View.VISIBLE);
            // The private preferences file and its key are both named isvip; commit writes
            // synchronously before returning.
            sp = activity.getSharedPreferences("isvip",
                    activity.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean("isvip", true);
            edit.commit();
        } else {
            activity.showSignedInMessage("签到成功！");
            activity.showRemainingDays();
        }
        activity.signInButton
                .setBackgroundResource(R.drawable.btn_registration);
        activity.signInButton.setEnabled(false);
        // Every $ in the tip text is replaced by MyApplication.signInAward, so an award of 5 puts
        // 5 where $ was.
        String awardTip = activity.getResources()
                .getString(R.string.task_award_tip)
                .replace("$", MyApplication.signInAward + "");
        DialogHelper
                .showGetCoins(
                        activity,
                        activity.getResources().getString(
                                R.string.signin_success_tip), awardTip);
        // 埋点
        if (1 == ApiConfig.maxRetry) {
            // Action 5005 is reported only when ApiConfig.maxRetry equals 1, with no parameters
            // and no listeners.
            ApiRequests.reportAction(5005, (HashMap) null, (Response.Listener) null,
                    (Response.ErrorListener) null);
        }
    }
}
