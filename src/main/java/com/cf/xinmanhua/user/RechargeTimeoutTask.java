package com.cf.xinmanhua.user;

import com.jaldato.newcomics.util.LoadingViews;

/**
 * Delayed check that turns the loading page into the error state if no list response has arrived.
 */
class RechargeTimeoutTask implements Runnable {
	
	final RechargeActivity activity;

	RechargeTimeoutTask(RechargeActivity parent) {
		this.activity = parent;
	}

	@Override
	public void run() {
		// No response arrived yet: stop the loading animation and show the error state
		if (!this.activity.listRetryPending) {
			// The animation is stopped first, so it is not left running behind the error view.
			this.activity.loadingAnimation.stop();
			LoadingViews.showErrorState(this.activity, this.activity.loadingPage, this.activity.loadingIcon, 
						  				this.activity.loadingText);
		}
	}
	
}
