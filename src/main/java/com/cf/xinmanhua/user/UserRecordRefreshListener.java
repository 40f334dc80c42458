/*
 * Retry button listener for user records. It puts the loading views into the loading state, then
 * after two seconds runs a UserRecordRefreshTask on the activity's retryHandler.
 */
package com.cf.xinmanhua.user;

import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

class UserRecordRefreshListener implements View.OnClickListener {
	
	final UserRecordActivity activity;

	UserRecordRefreshListener(UserRecordActivity userRecordActivity) {
		this.activity = userRecordActivity;
	}

	@Override
	public void onClick(View v) {
		LoadingViews.showLoading(this.activity, this.activity.loadingLayout, this.activity.loadingImage, 
				   				 this.activity.loadingText, this.activity.loadingAnimation);
		this.activity.retryHandler.postDelayed(new UserRecordRefreshTask(this), 2000L);
	}
	
}
