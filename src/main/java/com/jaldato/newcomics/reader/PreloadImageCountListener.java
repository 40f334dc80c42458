/*
 * Tallies a PreloadActivity batch: each finished image adds to loadedCount, each failure to
 * failedCount, and both then call checkLoadComplete so the activity can judge the batch.
 */
package com.jaldato.newcomics.reader;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

class PreloadImageCountListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	PreloadImageCountListener(PreloadActivity activity) {
		this.activity = activity;
	}

	public void onLoadingStarted(String s, View view) {
		// The shared preloadStates map is locked on itself here, as in the other preload
		// listeners.
		synchronized (PreloadActivity.preloadStates) {
			PreloadActivity.preloadStates.remove(s);
		}
	}

	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		// The counter changes outside the lock; only the map access is synchronized.
		activity.loadedCount = 1 + activity.loadedCount;
		synchronized (PreloadActivity.preloadStates) {
			PreloadActivity.preloadStates.put(s, PreloadActivity.STATE_LOADED);
		}
		activity.checkLoadComplete();
	}

	public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason loadfailreason) {
		Log.d("dev",
				(new StringBuilder("b预加载失败：")).append(s)
						.append("\n==>failreason:").append(loadfailreason.toString())
						.toString());
		activity.failedCount = 1 + activity.failedCount;
		activity.checkLoadComplete();
	}

	/**
	 * A cancelled load changes no counter and does not call checkLoadComplete.
	 */
	public void onLoadingCancelled(String s, View view) {
	}

	final PreloadActivity activity;
}
