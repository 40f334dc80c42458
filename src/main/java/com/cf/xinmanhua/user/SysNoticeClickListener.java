/*
 * Opens SysNoticeActivity from the settings screen on a tap, passing no extras and expecting no
 * result.
 */
package com.cf.xinmanhua.user;

import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.notice.SysNoticeActivity;

/**
 * 系统通知事件的监听器
 */
class SysNoticeClickListener implements View.OnClickListener{
	final UserSettingActivity activity;
	
	SysNoticeClickListener(UserSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SysNoticeActivity.class);
		activity.startActivity(intent);
	}
}
