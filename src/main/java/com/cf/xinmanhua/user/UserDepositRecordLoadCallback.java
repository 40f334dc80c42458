/*
 * Receives the common config result for a deposit record retry and reaches the activity through
 * the refresh task and its listener. On success it sends message 1 through the activity's
 * messageHandler; on failure it shows the error state.
 */
package com.cf.xinmanhua.user;

import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.util.LoadingViews;

class UserDepositRecordLoadCallback implements ApiRequests.ApiCallback {
	
	final UserDepositRecordRefreshTask owner;
	
	UserDepositRecordLoadCallback(UserDepositRecordRefreshTask owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess() {
		this.owner.owner.activity.messageHandler.obtainMessageWhat(1).sendToTarget();
	}

	@Override
	public void onFailure() {
		LoadingViews.showErrorState(this.owner.owner.activity, this.owner.owner.activity.loadingLayout, this.owner.owner.activity.loadingImage, 
									this.owner.owner.activity.loadingText);
	}
	
}
