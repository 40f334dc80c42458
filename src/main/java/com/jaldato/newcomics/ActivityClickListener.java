/*
 * Click listener that calls exitApp on the given activity whenever its view is tapped.
 */
package com.jaldato.newcomics;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {
	
	final BaseActivity activity;
	
	ActivityClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitApp();
	}
}
