/*
 * Back button listener; a click finishes the deposit record activity.
 */
package com.cf.xinmanhua.user;

import android.view.View;

class UserDepositRecordBackListener implements View.OnClickListener {

	final UserDepositRecordActivity activity;
	
	UserDepositRecordBackListener(UserDepositRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
