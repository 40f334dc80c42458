/*
 * Click listener that closes the TaskManagerActivity it was built with, so a tap on any view it is
 * attached to finishes that screen.
 */
package com.cf.xinmanhua.task;

import android.view.View;

class ActivityCloseListener implements View.OnClickListener {
	final TaskManagerActivity activity;

	ActivityCloseListener(TaskManagerActivity paramTaskManagerActivity) {
		this.activity = paramTaskManagerActivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
