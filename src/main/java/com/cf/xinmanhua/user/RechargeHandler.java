/*
 * Handler for the recharge screen. Message 0x1, sent by AlipayPayRunnable, sets firstStart and
 * queries the pay result for the selected order and activity.payMethod. Other codes are ignored.
 */
package com.cf.xinmanhua.user;

import android.os.Message;

import com.jaldato.newcomics.common.SafeHandler;

import java.util.concurrent.CyclicBarrier;

class RechargeHandler extends SafeHandler {

    final RechargeActivity activity;

    RechargeHandler(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 0x1:
                RechargeActivity.firstStart = true;
                // 查询支付结果，查询成功后由 barrier 执行结果提示
                CyclicBarrier barrier = new CyclicBarrier(1, new RechargeStatusRunnable(this));
                // A one-party CyclicBarrier trips on its first await and runs
                // RechargeStatusRunnable on that thread, so the status toast follows a successful
                // query.
                RechargeActivity.queryPayResult(barrier, RechargeActivity.selectedItem.orderId, activity.payMethod);
                break;
            default:
                break;
        }
    }
}
