/*
 * Opens AccountInfoActivity on a tap, using the user settings activity both as the Intent context
 * and as the activity that starts it.
 */
package com.cf.xinmanhua.user;

import android.content.Intent;
import android.view.View;

/**
 * 账号信息设置的事件监听器
 */
class AccountInfoClickListener implements View.OnClickListener {
	final UserSettingActivity activity;
	
	AccountInfoClickListener(UserSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AccountInfoActivity.class);
		activity.startActivity(intent);
	}
}
