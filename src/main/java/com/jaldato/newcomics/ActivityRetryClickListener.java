/*
 * Click listener whose every tap calls exitApp on the activity passed in at construction.
 */
package com.jaldato.newcomics;

import android.view.View;

class ActivityRetryClickListener implements View.OnClickListener {
	
	final BaseActivity activity;
	
	ActivityRetryClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitApp();
	}
}
