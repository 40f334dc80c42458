/*
 * Click listener that sends the activity's whole task to the background without finishing it.
 */
package com.jaldato.newcomics;

import android.view.View;

class MinimizeClickListener implements View.OnClickListener {
	
	final BaseActivity activity;
	
	MinimizeClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.moveTaskToBack(true);
	}
}
