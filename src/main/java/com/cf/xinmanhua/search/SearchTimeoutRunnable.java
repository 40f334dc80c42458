/*
 * Timeout check for the search-hints request: unless a response has already set isRetrying, it
 * stops the loading animation and shows the error state.
 */
package com.cf.xinmanhua.search;

import com.jaldato.newcomics.util.LoadingViews;

class SearchTimeoutRunnable implements Runnable {
	final SearchActivity activity;
	SearchTimeoutRunnable(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// nothing to do once the response has arrived
		if(activity.isRetrying) {
			return;
		}
		
		// The animation may be null, hence the check before stopping it.
		if(activity.loadingAnimation != null) {
			activity.loadingAnimation.stop();
		}
		LoadingViews.showErrorState(activity, 
				SearchActivity.loadingLayout, activity.loadingImage, activity.loadingText);
	}
}
