package com.jaldato.newcomics.reader;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.jaldato.newcomics.data.ImagePath;

/**
 * Tracks preload state per image key in PreloadActivity's shared maps. All map access holds the
 * preloadStates lock.
 */
class PreloadImageLoadListener implements com.d.a.b.f.a_2 {

	PreloadImageLoadListener(ImagePath imagepath) {
		listener = imagepath;
	}

	/**
	 * Drops the key's state, so the key is treated as not yet preloaded.
	 */
	public void a(String s, View view) {
		synchronized (PreloadActivity.preloadStates) {
			PreloadActivity.preloadStates.remove(s);
		}
	}

	public void a(String s, View view, Bitmap bitmap) {
		synchronized (PreloadActivity.preloadStates) {
			// A reader waiting on a key marked failed or not found gets the bitmap once, and then
			// its callback is removed.
			if (PreloadActivity.STATE_FAILED == PreloadActivity.preloadStates.get(s)
					|| PreloadActivity.STATE_NOT_FOUND == PreloadActivity.preloadStates
							.get(s)) {
				BitmapLoadCallback bitmaploadcallback = PreloadActivity.preloadCallbacks
						.get(s);
				if (bitmaploadcallback != null) {
					bitmaploadcallback.onBitmapLoaded(s, bitmap);
				}
				PreloadActivity.preloadCallbacks.remove(s);
			}
			PreloadActivity.preloadStates.put(s, PreloadActivity.STATE_LOADED);
		}
		// preloadAround runs outside the lock, after the state is recorded as loaded.
		if (listener != null) {
			PreloadActivity.preloadAround(listener,
					PreloadActivity.loadForward);
		}
	}

	/**
	 * Only logs. The key's state is left unchanged.
	 */
	public void a(String s, View view, com.d.a.b.a.b_2 loadfailreason) {
		Log.d("preload", (new StringBuilder("netpreload failure：")).append(s)
				.append("\n==>failreason:").append(loadfailreason.toString())
				.toString());
	}

	public void b(String s, View view) {
	}

	private final ImagePath listener;
}
