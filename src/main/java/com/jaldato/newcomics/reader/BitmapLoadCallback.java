/*
 * Receives a loaded bitmap together with the key it was loaded for.
 */
package com.jaldato.newcomics.reader;

import android.graphics.Bitmap;

public interface BitmapLoadCallback {

	public abstract void onBitmapLoaded(String s, Bitmap bitmap);
}
