/*
 * Shows the share-success coin dialog through DialogHelper on the application's attached context,
 * reading both texts from string resources.
 */
package com.cf.xinmanhua.wxapi;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.DialogHelper;

class WXShareAwardTipTask implements Runnable {
	final WXEntryActivity activity;
	
	WXShareAwardTipTask(WXEntryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// String.replace swaps every "$" in the award template for the current shareAward value.
		String tip = MyApplication.getAttachedContext().getResources().getString(R.string.task_award_tip).replace("$", MyApplication.shareAward + "");
		String finishTip = MyApplication.getAttachedContext().getResources().getString(R.string.share_success_tip);
		DialogHelper.showGetCoins(MyApplication.getAttachedContext(), finishTip, tip);
	}
}
