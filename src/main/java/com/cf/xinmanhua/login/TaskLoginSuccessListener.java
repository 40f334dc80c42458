/*
 * Handles the reply to LoginManager.requestLogin. When handleLoginResponse accepts it, the
 * listener may report the channel, then updates the home sign-in button and VIP badge from the
 * parsed tasks and session. It may show the VIP greeting, and finally commits viewer actions
 * through SyncManager. loggedIn is set only when that commit completes, in TaskCompleteCallback. A
 * rejected reply needs no more work here, because handleLoginResponse has already reported it.
 */
package com.cf.xinmanhua.login;

import android.view.View;

import com.android.volley.Response;
import com.cf.xinmanhua.task.Task;
import com.cf.xinmanhua.task.TaskManagerActivity;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.home.HomeActivity;
import com.jaldato.newcomics.home.HomeComicActivity;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicInfo;
import com.cf.xinmanhua.sync.SyncManager;

import java.util.HashMap;

import org.json.JSONObject;

class TaskLoginSuccessListener implements Response.Listener<JSONObject> {
	final LoginManager loginManager;

	TaskLoginSuccessListener(LoginManager loginManager) {
		this.loginManager = loginManager;
	}

	@Override
	public void onResponse(JSONObject json) {
		if (loginManager.handleLoginResponse(json)) {
			// Action 5003 is reported, with the session's chapterIndex as sort, only when
			// ApiConfig.maxRetry is 1.
			if (1 == ApiConfig.maxRetry) {
					HashMap<String, Integer> arguments = new HashMap<String, Integer>();
					int currentChannelId = AppHolder.getSession()
							.getChapterIndex(); 
					arguments.put("sort", currentChannelId);
					ApiRequests.reportAction(5003, arguments, null,
							null);

			}
			// 更换签到icon
			Task task = new TaskManagerActivity().findTaskByType(3);
			// state stays null when no subtask has id 6, which leaves the button visible. If
			// several subtasks match, the last one wins.
			Task.TaskStatus state = null;
			if (null != task.subtasks) {
				for (int i = 0; i < task.subtasks.length; i++) {
					if (6 == task.subtasks[i].subTaskId) {
						state = task.subtasks[i].subTaskStatus;
					}
				}
				// signInButton is static and skipped while it is null.
				if (null != HomeActivity.signInButton) {
					if (Task.TaskStatus.Complete == state) {
						HomeActivity.signInButton.setVisibility(View.GONE);
					} else {
						HomeActivity.signInButton.setVisibility(View.VISIBLE);
					}
				}

			}
			// vip
			ComicInfo session = AppHolder.getSession();
			// otime is stored as downloadedCount, systemtime as totalChapters and vip as
			// pageCount. For example, otime 200, systemtime 100 and vip 1 show the badge; nothing
			// here ever hides it.
			if (session.getDownloadedCount() > session.getTotalChapters()
					&& session.getPageCount() != 0) {
				HomeComicActivity.vipBadge.setVisibility(View.VISIBLE);
			}
			if (MyApplication.cacheEnabled && !MyApplication.soundEnabled) {
				String name = "你好！VIP酱";
				DialogHelper.showHelloVip(LoginManager.appContext, name, 2000);// vip醬tips
				loginManager.handler.postDelayed(LoginManager.signInTipTask, 2000);
				MyApplication.soundEnabled = true;
			}
			// Unlike autoLogin, which sets loggedIn before sending its request, this flow sets it
			// only after the sync completes.
			SyncManager.commitViewerActions(new TaskCompleteCallback(this));
		}
	}
}
