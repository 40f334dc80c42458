package com.cf.xinmanhua.wxapi;

import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.user.RechargeActivity;
import com.jaldato.newcomics.common.IconToast;
import com.jaldato.newcomics.common.CustomToast;

/**
 * 支付结果提示
 */
class PayResultTask implements Runnable {
	final WXPayEntryActivity activity;
	
	PayResultTask(WXPayEntryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// A result (total) of 0 counts as success and calls onPaySuccess. Any other value only shows
		// the failure tip, with nothing else done.
		if (0 == RechargeActivity.payResult.total) {
			CustomToast.getInstance(activity, "订单支付成功", Toast.LENGTH_SHORT).show(false, R.drawable.toast_icon);
			RechargeActivity.onPaySuccess();
		} else {
			IconToast.showTip(activity, "订单支付失败", Toast.LENGTH_SHORT).showWithIcon(true, R.drawable.recharge_exclamationmark);
		}
	}
}
