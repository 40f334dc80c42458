/*
 * Restarts preloading after a failure: it clears failedCount, shows the loading view, and posts
 * PreloadRestartRunnable to cacheHandler, which runs startPreload one second later.
 */
package com.jaldato.newcomics.reader;

import android.view.View;
import android.view.View.OnClickListener;

class PreloadRestartClickListener implements OnClickListener {

	PreloadRestartClickListener(PreloadActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.failedCount = 0;
		activity.showLoading();
		activity.cacheHandler.postDelayed(new PreloadRestartRunnable(this),
				1000L);
	}

	final PreloadActivity activity;
}
