package com.jaldato.newcomics.reader;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

/**
 * Counts loaded and failed images for the preload screen. Each outcome calls checkLoadComplete, so
 * completion is checked after every image.
 */
class PreloadImageCountListener implements com.d.a.b.f.a_2 {

	PreloadImageCountListener(PreloadActivity activity) {
		this.activity = activity;
	}

	/**
	 * Drops the key's state, so the key counts as not yet preloaded.
	 */
	public void a(String s, View view) {
		synchronized (PreloadActivity.preloadStates) {
			PreloadActivity.preloadStates.remove(s);
		}
	}

	public void a(String s, View view, Bitmap bitmap) {
		activity.loadedCount = 1 + activity.loadedCount;
		synchronized (PreloadActivity.preloadStates) {
			PreloadActivity.preloadStates.put(s, PreloadActivity.STATE_LOADED);
		}
		activity.checkLoadComplete();
	}

	public void a(String s, View view, com.d.a.b.a.b_2 loadfailreason) {
		Log.d("dev",
				(new StringBuilder("b预加载失败：")).append(s)
						.append("\n==>failreason:").append(loadfailreason.toString())
						.toString());
		activity.failedCount = 1 + activity.failedCount;
		activity.checkLoadComplete();
	}

	public void b(String s, View view) {
	}

	final PreloadActivity activity;
}
