/*
 * Runs an Alipay PayTask for the given order string and passes the returned result string to the
 * activity's backHandler. PayTask.pay blocks until the payment flow ends, so this runnable must
 * not run on the main thread.
 */
package com.cf.xinmanhua.user;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable implements Runnable {

    final RechargeActivity activity;

    private final String orderInfo;

    AlipayPayRunnable(RechargeActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        PayTask payTask = new PayTask(activity);
        String result = payTask.pay(orderInfo);

        Message msg = new Message();
        // 0x1 matches the one case RechargeHandler acts on, which starts the pay-result query.
        msg.what = 0x1;
        msg.obj = result;
        activity.backHandler.sendMessage(msg);
    }
}
