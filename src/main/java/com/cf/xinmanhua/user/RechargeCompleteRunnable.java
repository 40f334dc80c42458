/*
 * Shows a success toast and calls RechargeActivity.onPaySuccess when the static payResult.total is
 * 0. Any other total shows nothing.
 */
package com.cf.xinmanhua.user;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;

class RechargeCompleteRunnable implements Runnable {

    final RechargeActivity activity;

    RechargeCompleteRunnable(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {//成功则显示，这里只显示支付成功，其余暂无

        if (RechargeActivity.payResult.total == 0) {

            CustomToast.getInstance(activity, "订单支付成功", 0).show(false, R.drawable.toast_icon);
            RechargeActivity.onPaySuccess();
        } else {

            if (3 == RechargeActivity.payResult.total) {
            } else {
            }
        }
        // Reset on every run, whichever branch was taken.
        RechargeActivity.firstStart = true;
    }
}
