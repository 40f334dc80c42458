/*
 * Retries preloading: it shows the loading view and calls startPreload one second later through
 * PreloadRetryRunnable, keeping failedCount as it is.
 */
package com.jaldato.newcomics.reader;

import android.view.View;
import android.view.View.OnClickListener;

class PreloadRetryClickListener implements OnClickListener {

	PreloadRetryClickListener(PreloadActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.showLoading();
		activity.cacheHandler.postDelayed(
				new PreloadRetryRunnable(this), 1000L);
	}

	final PreloadActivity activity;
}
