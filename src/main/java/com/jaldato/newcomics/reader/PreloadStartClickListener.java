/*
 * Starts preloading at once: it resets failedCount to 0, shows the loading view, then calls
 * startPreload directly without delay.
 */
package com.jaldato.newcomics.reader;

import android.view.View;
import android.view.View.OnClickListener;

class PreloadStartClickListener implements OnClickListener {

	PreloadStartClickListener(PreloadActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.failedCount = 0;
		activity.showLoading();
		activity.startPreload();
	}

	final PreloadActivity activity;
}
