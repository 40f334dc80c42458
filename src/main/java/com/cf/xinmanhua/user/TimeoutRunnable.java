/*
 * If no reply has set UserRecordActivity.loaded, stops the loading animation and shows the error
 * state; once DepositHistoryResponseListener has run, it does nothing.
 */
package com.cf.xinmanhua.user;

import com.jaldato.newcomics.util.LoadingViews;

/**
 * 请求超时时的处理逻辑
 */
class TimeoutRunnable implements Runnable {
	final UserRecordActivity activity;
	
	TimeoutRunnable(UserRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (!activity.loaded) {
			activity.loadingAnimation.stop();
			LoadingViews.showErrorState(activity, activity.loadingLayout, activity.loadingImage, activity.loadingText);
		}
	}
}
