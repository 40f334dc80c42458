/*
 * Starts SigninRecordsActivity for a result with request code 2, so the settings activity's
 * onActivityResult receives the result under that code.
 */
package com.cf.xinmanhua.user;

import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.signin.SigninRecordsActivity;

/**
 * 签到事件的监听器
 */
class SigninRecordsClickListener implements View.OnClickListener{
	final UserSettingActivity activity;
	
	SigninRecordsClickListener(UserSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SigninRecordsActivity.class);
		activity.startActivityForResult(intent, 2);
	}
}
