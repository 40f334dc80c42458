/*
 * Starts AccountInfoActivity from the settings screen on a tap; its click handling matches
 * AccountInfoClickListener, so either can be bound to a view.
 */
package com.cf.xinmanhua.user;

import android.content.Intent;
import android.view.View;

/**
 * 跳转去设置账号信息的快捷方式
 */
class AccountInfoShortcutListener implements View.OnClickListener {
	final UserSettingActivity activity;
	
	AccountInfoShortcutListener(UserSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AccountInfoActivity.class);
		activity.startActivity(intent);
	}
}
