/*
 * Cancels preloading: it marks the activity inactive, calls removeCallbacks on its UI handler,
 * then finishes the activity.
 */
package com.jaldato.newcomics.reader;

import android.view.View;
import android.view.View.OnClickListener;

class PreloadCancelClickListener implements OnClickListener {

	PreloadCancelClickListener(PreloadActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.activityActive = false;
		activity.uiHandler.removeCallbacks(null);
		activity.finish();
	}

	final PreloadActivity activity;
}
