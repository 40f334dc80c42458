/*
 * Opens TaskManagerActivity from the settings screen on a tap; nothing is passed and no result is
 * awaited.
 */
package com.cf.xinmanhua.user;

import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.task.TaskManagerActivity;

/**
 * 任务管理事件的监听器
 */
class TaskManagerClickListener implements View.OnClickListener {
	final UserSettingActivity activity;
	
	TaskManagerClickListener(UserSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, TaskManagerActivity.class);
		activity.startActivity(intent);
	}
}
