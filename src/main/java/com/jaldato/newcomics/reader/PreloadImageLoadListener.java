/*
 * Tracks background preloads in the shared PreloadActivity.preloadStates map and passes images to
 * readers waiting for them. On completion, a key marked failed or not found has its registered
 * BitmapLoadCallback called and removed, and every completed key is then marked loaded. When an
 * ImagePath was supplied, each completion calls preloadAround again with
 * PreloadActivity.loadForward, chaining one preload to the next.
 */
package com.jaldato.newcomics.reader;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.jaldato.newcomics.data.ImagePath;

class PreloadImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	PreloadImageLoadListener(ImagePath imagepath) {
		listener = imagepath;
	}

	/**
	 * Drops the key's state, so the key is treated as not yet preloaded. A key marked failed or
	 * not found keeps its state, so a waiting reader still gets the bitmap on completion.
	 */
	public void onLoadingStarted(String s, View view) {
		synchronized (PreloadActivity.preloadStates) {
			if (PreloadActivity.STATE_FAILED != PreloadActivity.preloadStates.get(s)
					&& PreloadActivity.STATE_NOT_FOUND != PreloadActivity.preloadStates
							.get(s)) {
				PreloadActivity.preloadStates.remove(s);
			}
		}
	}

	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		synchronized (PreloadActivity.preloadStates) {
			if (PreloadActivity.STATE_FAILED == PreloadActivity.preloadStates.get(s)
					|| PreloadActivity.STATE_NOT_FOUND == PreloadActivity.preloadStates
							.get(s)) {
				BitmapLoadCallback bitmaploadcallback = PreloadActivity.preloadCallbacks
						.get(s);
				if (bitmaploadcallback != null) {
					bitmaploadcallback.onBitmapLoaded(s, bitmap);
				}
				// The entry is removed even when no callback was found, so each waiting callback
				// fires at most once.
				PreloadActivity.preloadCallbacks.remove(s);
			}
			// Marked loaded whatever the earlier state was.
			PreloadActivity.preloadStates.put(s, PreloadActivity.STATE_LOADED);
		}
		// preloadAround runs after the lock is released, so the map is not held during the next
		// round.
		if (listener != null) {
			PreloadActivity.preloadAround(listener,
					PreloadActivity.loadForward);
		}
	}

	/**
	 * A failure only logs; the key's state and any waiting callback are left untouched.
	 */
	public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason loadfailreason) {
		Log.d("preload", (new StringBuilder("netpreload failure：")).append(s)
				.append("\n==>failreason:").append(loadfailreason.toString())
				.toString());
	}

	public void onLoadingCancelled(String s, View view) {
	}

	/**
	 * May be null; then completions do not start further preloading.
	 */
	private final ImagePath listener;
}
