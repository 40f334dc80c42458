/*
 * Retry button listener for deposit records. It puts the loading views into the loading state,
 * then after two seconds runs a UserDepositRecordRefreshTask on the activity's delayedHandler.
 */
package com.cf.xinmanhua.user;

import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

class UserDepositRecordRefreshListener implements View.OnClickListener {

	final UserDepositRecordActivity activity;
	
	UserDepositRecordRefreshListener(UserDepositRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		LoadingViews.showLoading(activity, activity.loadingLayout, activity.loadingImage, 
								 activity.loadingText, activity.loadingAnimation);
		activity.delayedHandler.postDelayed(new UserDepositRecordRefreshTask(this), 2000L);
	}
	
}
