/*
 * Reports the result of a UserRecordRefreshTask request to its UserRecordActivity. Success sends
 * the message from obtainMessageWhat(1) to the activity's messageHandler; failure shows the
 * loading error state.
 */
package com.cf.xinmanhua.user;

import com.jaldato.newcomics.api.ApiRequests.ApiCallback;
import com.jaldato.newcomics.util.LoadingViews;

class RefreshCallback implements ApiCallback {
	/**
	 * The activity is reached through this task's own owner.
	 */
	final UserRecordRefreshTask owner;
	
	RefreshCallback(UserRecordRefreshTask task) {
		this.owner = task;
	}
	
	@Override
	public void onSuccess() {
		owner.owner.activity.messageHandler.obtainMessageWhat(1).sendToTarget();
	}

	@Override
	public void onFailure() {
		LoadingViews.showErrorState(owner.owner.activity, owner.owner.activity.loadingLayout, owner.owner.activity.loadingImage, owner.owner.activity.loadingText);
	}
}
