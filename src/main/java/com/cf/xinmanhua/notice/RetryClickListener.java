/*
 * Handles a tap on the loading image: shows the loading state again and, after 2000 ms on
 * delayHandler, reruns the load through ReloadRunnable.
 */
package com.cf.xinmanhua.notice;

import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

class RetryClickListener implements View.OnClickListener {
	final NewsActivity activity;

	RetryClickListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LoadingViews.showLoading(activity, activity.loadingLayout,
				activity.loadingImage, activity.loadingText, null);
		activity.delayHandler.postDelayed(new ReloadRunnable(this), 2000);
	}
}
