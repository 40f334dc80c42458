/*
 * Timeout check for a recharge submission. If no reply has set submitFinished, it cancels the
 * progress dialog and shows a connection-failure toast; after a reply it does nothing.
 */
package com.cf.xinmanhua.user;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;

class RechargeTimeoutRunnable implements Runnable {

    final RechargeActivity activity;

    RechargeTimeoutRunnable(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        if (!activity.submitFinished) {
            activity.progressDialog.cancel();
            CustomToast.getInstance(activity, "连接服务失败，请重试", 0).show(true,
                    R.drawable.toast_jb);
        }

    }
}
