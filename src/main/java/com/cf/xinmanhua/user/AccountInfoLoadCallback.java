/*
 * Receives the result of the common config request started by AccountInfoLoadTask and reaches the
 * activity through the task's owner chain. On success it posts message 1 to the activity's
 * mainHandler. On failure it switches the activity's loading views to their error state.
 */
package com.cf.xinmanhua.user;

import android.os.Message;

import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.util.LoadingViews;

class AccountInfoLoadCallback implements ApiRequests.ApiCallback {
	
	final AccountInfoLoadTask owner;

	AccountInfoLoadCallback(AccountInfoLoadTask accountInfoLoadTask) {
		this.owner = accountInfoLoadTask;
	}

	@Override
	public void onSuccess() {
		Message msg = this.owner.owner.activity.mainHandler.obtainMessage(1);
		msg.sendToTarget();
	}

	@Override
	public void onFailure() {
		LoadingViews.showErrorState(this.owner.owner.activity, this.owner.owner.activity.loadingPage, this.owner.owner.activity.loadingIcon, 
									this.owner.owner.activity.loadingText);
	}
	
}
