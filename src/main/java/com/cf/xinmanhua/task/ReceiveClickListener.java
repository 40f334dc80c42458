/*
 * On click, it shows the shared loading page. Two seconds later, through the activity's
 * timeoutHandler, it runs DelayedSubmitRunnable, which requests config and routes the result to
 * SubmitCallback.
 */
package com.cf.xinmanhua.task;

import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

class ReceiveClickListener implements View.OnClickListener {
	final TaskWithH5Activity activity;

	ReceiveClickListener(final TaskWithH5Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		LoadingViews.showLoading(this.activity, TaskWithH5Activity.loadingPage,  
				this.activity.loadingIcon, this.activity.loadingText, this.activity.loadingAnimation);
		this.activity.timeoutHandler.postDelayed(new DelayedSubmitRunnable(this), 2000L);
	}
}
