/*
 * Back button listener; a click finishes the user record activity.
 */
package com.cf.xinmanhua.user;

import android.view.View;

class UserRecordBackListener implements View.OnClickListener {
	
	final UserRecordActivity activity;

	UserRecordBackListener(UserRecordActivity userRecordActivity) {
		this.activity = userRecordActivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
	
}
