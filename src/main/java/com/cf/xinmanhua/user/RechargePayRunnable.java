/*
 * Starts a recharge request for the item at selectedIndex in the static rechargeData, passing
 * payMethod and the local IP address. Only payMethod 1 or 2 sends anything. selectedIndex must be
 * a valid index into items, or get throws.
 */
package com.cf.xinmanhua.user;

class RechargePayRunnable implements Runnable {//具体的充值操作（支付操作）

    final RechargeActivity activity;

    RechargePayRunnable(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        if (activity.payMethod == 2) {

            activity.requestRecharge(2, RechargeActivity.rechargeData.items.get(RechargeActivity.selectedIndex).comicId,
                    RechargeActivity.getLocalIpAddress(true));

        } else if (activity.payMethod == 1) {

            activity.requestRecharge(1, RechargeActivity.rechargeData.items.get(RechargeActivity.selectedIndex).comicId,
                    RechargeActivity.getLocalIpAddress(true));
        }
    }
}
