/*
 * Launches the same way as SigninRecordsClickListener, with request code 2 shared with
 * RechargeClickListener2, so that code alone does not tell the callers apart.
 */
package com.cf.xinmanhua.user;

import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.signin.SigninRecordsActivity;

/**
 * 跳转去签到
 */
class SigninRecordsShortcutListener implements View.OnClickListener {
	final UserSettingActivity activity;
	
	SigninRecordsShortcutListener(UserSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(activity, SigninRecordsActivity.class);
		activity.startActivityForResult(intent, 2);
	}
}
