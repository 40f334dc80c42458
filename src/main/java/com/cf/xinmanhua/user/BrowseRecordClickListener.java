/*
 * Opens UserRecordActivity from the settings screen with the "recordtype" extra set to 2.
 */
package com.cf.xinmanhua.user;

import android.content.Intent;
import android.view.View;

/**
 * 购买记录事件的监听器类
 */
class BrowseRecordClickListener implements View.OnClickListener {
	final UserSettingActivity activity;
	
	BrowseRecordClickListener(UserSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, UserRecordActivity.class);
		// Type 2 selects the depositorderhistpurchase API id in DepositHistoryResponseListener.
		intent.putExtra("recordtype", 2);
		activity.startActivity(intent);
	}
}
