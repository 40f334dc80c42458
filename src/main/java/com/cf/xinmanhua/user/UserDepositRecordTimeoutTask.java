package com.cf.xinmanhua.user;

import com.jaldato.newcomics.util.LoadingViews;

/**
 * Delayed check that shows the error state if no deposit record response has arrived.
 */
class UserDepositRecordTimeoutTask implements Runnable {

	final UserDepositRecordActivity activity;
	
	UserDepositRecordTimeoutTask(UserDepositRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// No response arrived yet: stop the loading animation and show the error state
		if (!this.activity.isLoading) {
			// The animation is stopped first, so it does not keep running under the error view.
			activity.loadingAnimation.stop();
			LoadingViews.showErrorState(this.activity, this.activity.loadingLayout, this.activity.loadingImage, 
										this.activity.loadingText);
		}
	}
	
}
