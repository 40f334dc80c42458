/*
 * Runs when SyncManager.commitViewerActions completes after a manual login is accepted. It marks
 * the manager logged in and, if a callback is set, hands it the session through applyState.
 */
package com.cf.xinmanhua.login;

import com.cf.xinmanhua.callback.CompletionListener;
import com.cf.xinmanhua.model.AppHolder;

class TaskCompleteCallback implements CompletionListener {
	final TaskLoginSuccessListener parent;

	TaskCompleteCallback(TaskLoginSuccessListener taskLoginSuccessListener) {
		this.parent = taskLoginSuccessListener;
	}

	@Override
	public void onComplete() {
		parent.loginManager.loggedIn = true;
		if (parent.loginManager.loginCallback != null) {
			parent.loginManager.loginCallback.applyState(AppHolder.getSession());
		}
	}

}
