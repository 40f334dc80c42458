/*
 * Volley success listener for the request that returns user info with tasks. When ResponseParser
 * accepts the response, the listener waits at the CyclicBarrier it was given, if any. It then
 * refreshes the session's user info when getComicId is nonzero. A rejected response instead shows
 * a load-failure toast.
 */
package com.cf.xinmanhua.task;

import android.widget.Toast;

import com.android.volley.Response;
import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.CustomToast;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import org.json.JSONObject;

class TaskResponseListener implements Response.Listener<JSONObject> {

	final TaskManagerActivity activity;
	/**
	 * Optional; null skips the wait entirely.
	 */
	private final CyclicBarrier barrier;

	TaskResponseListener(TaskManagerActivity taskmanager, CyclicBarrier barrier) {
		this.activity = taskmanager;
		this.barrier = barrier;
	}

	@Override
	public void onResponse(JSONObject response) {

		// The boolean result picks the branch: true goes on to the barrier and the user-info
		// refresh, false to the failure toast.
		if (ResponseParser.parseUserInfoWithTask(response, false, null)) {
			// 栅栏
			if (barrier != null) {
				try {
					// Blocks until every party of the barrier has called await. An interrupt or a
					// broken barrier is only logged, and the code still goes on to the user-info
					// update.
					barrier.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (BrokenBarrierException e) {
					e.printStackTrace();
				}
			}

			// 更新用户信息
			if (AppHolder.getSession().getComicId() != 0)
				AppHolder.getSession().updateUserInfo(AppHolder.getSession().getComicId());
		} else {
			// The application context: most callers make the request from a bare new
			// TaskManagerActivity.
			CustomToast.getInstance(MyApplication.getAppContext(), "加载失败", Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
		}

	}
}
