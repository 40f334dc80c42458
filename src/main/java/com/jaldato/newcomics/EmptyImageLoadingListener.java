/*
 * Image loading listener whose four callbacks all do nothing. AppBootstrap keeps one instance as
 * emptyImageListener for calls that need a listener but ignore its events.
 */
package com.jaldato.newcomics;

import android.graphics.Bitmap;
import android.view.View;

class EmptyImageLoadingListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

}
