/*
 * Opens UserRecordActivity with "recordtype" 3, which DepositHistoryResponseListener maps to the
 * reward history API id.
 */
package com.cf.xinmanhua.user;

import android.content.Intent;
import android.view.View;

/**
 * 打赏记录事件的监听器类
 */
class RewardRecordClickListener implements View.OnClickListener {
	final UserSettingActivity activity;
	
	RewardRecordClickListener(UserSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, UserRecordActivity.class);
		intent.putExtra("recordtype", 3);
		activity.startActivity(intent);
	}
}
