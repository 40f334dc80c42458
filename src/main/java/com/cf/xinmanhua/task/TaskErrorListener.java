/*
 * Volley error listener for requests made for a TaskManagerActivity, which it keeps in activity.
 */
package com.cf.xinmanhua.task;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TaskErrorListener implements Response.ErrorListener {

	final TaskManagerActivity activity;

	TaskErrorListener(TaskManagerActivity paramTaskManagerActivity) {
		this.activity = paramTaskManagerActivity;
	}

	@Override
	public void onErrorResponse(VolleyError paramVolleyError) {
		
	}
}
