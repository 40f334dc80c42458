/*
 * Checks whether the JavaScript reply has arrived. JsResponseHandler sets
 * TaskWithH5Activity.timedOut once it has. Until then, running this makes the shared loading page
 * visible and switches it to the error state instead of the spinner.
 */
package com.cf.xinmanhua.task;

import android.util.Log;
import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

class ShowFallbackRunnable implements Runnable {
	final TaskWithH5Activity activity;

	ShowFallbackRunnable(final TaskWithH5Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!TaskWithH5Activity.timedOut) { // 如果js对java回调function还没有进行，则显示fallback
			Log.d("devlog0829", "isJavaCallJs is false");  
			TaskWithH5Activity.loadingPage.setVisibility(View.VISIBLE);
			LoadingViews.showErrorState(activity, TaskWithH5Activity.loadingPage, this.activity.loadingIcon, 
					this.activity.loadingText);
		}
	}
}
