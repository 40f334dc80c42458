/*
 * Receives the result of the config request that DelayedSubmitRunnable starts. It reaches the
 * activity through parent.parent.activity, which goes from the runnable to the click listener to
 * the screen. Success posts SHOW_WEBVIEW to the activity's mainHandler. Failure turns the shared
 * loading page into its error state.
 */
package com.cf.xinmanhua.task;

import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.util.LoadingViews;

class SubmitCallback implements ApiRequests.ApiCallback {
	final DelayedSubmitRunnable parent;

	SubmitCallback(DelayedSubmitRunnable delayedSubmitRunnable) {
		this.parent = delayedSubmitRunnable;
	}

	@Override
	public void onSuccess() {
		// Sends SHOW_WEBVIEW to mainHandler, so the follow-up runs on that handler's thread.
		this.parent.parent.activity.mainHandler.obtainMessageWhat(TaskWithH5Activity.SHOW_WEBVIEW).sendToTarget();
	}

	@Override
	public void onFailure() {
		LoadingViews.showErrorState(this.parent.parent.activity, TaskWithH5Activity.loadingPage,  
				this.parent.parent.activity.loadingIcon, this.parent.parent.activity.loadingText);
	}
}
