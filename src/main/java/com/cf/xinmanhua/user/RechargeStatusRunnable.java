/*
 * Barrier action run after a pay-result query, reading the static payResult that
 * BarrierResponseListener filled. Total 0 shows a success toast and calls onPaySuccess, total 3
 * shows a failure tip, and any other total shows nothing.
 */
package com.cf.xinmanhua.user;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.IconToast;

class RechargeStatusRunnable implements Runnable {

    final RechargeHandler handler;

    RechargeStatusRunnable(RechargeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {

        if (RechargeActivity.payResult.total == 0) {
            CustomToast.getInstance(handler.activity, "订单支付成功", 0).show(true, R.drawable.toast_icon);
            RechargeActivity.onPaySuccess();
        } else if (3 == RechargeActivity.payResult.total) {
            IconToast.showTip(handler.activity, "订单支付失败", 0).showWithIcon(true, R.drawable.recharge_exclamationmark);
        }

    }
}
