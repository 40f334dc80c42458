/*
 * Closes the settings screen. When MyApplication.homeActivity is null, it first opens
 * UserManageActivity so a screen remains after finish.
 */
package com.cf.xinmanhua.user;

import android.content.Intent;
import android.view.View;

import com.jaldato.newcomics.MyApplication;

/**
 * 返回事件的监听器
 */
class SettingExitListener implements View.OnClickListener {
	final UserSettingActivity activity;
	
	SettingExitListener(UserSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (null == MyApplication.homeActivity) {
			Intent intent = new Intent(activity, UserManageActivity.class);
			activity.startActivity(intent);
		}
		activity.finish();
	}
}
