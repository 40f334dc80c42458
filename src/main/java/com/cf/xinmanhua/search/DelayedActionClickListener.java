/*
 * On click, this handler shows the shared loading layout with its animation. Two seconds later a
 * DelayedMessageRunnable sends the stored position as a message to the activity's uiHandler.
 */
package com.cf.xinmanhua.search;

import android.view.View;
import android.view.View.OnClickListener;

import com.jaldato.newcomics.util.LoadingViews;

class DelayedActionClickListener implements OnClickListener {
	private final int position;
	final SearchActivity activity;
	
	DelayedActionClickListener(SearchActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		LoadingViews.showLoading(activity, SearchActivity.loadingLayout, activity.loadingImage, 
				activity.loadingText, activity.loadingAnimation);
		// The runnable keeps the position, so the delayed message carries it as its what value.
		activity.timerHandler.postDelayed(new DelayedMessageRunnable(this, position), 2000L);
	}
}
