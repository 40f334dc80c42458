/*
 * Image loader callback that puts a loaded background bitmap into one fixed ImageView, and falls
 * back to the detail_bg_play drawable when the load fails or is cancelled.
 */
package com.jaldato.newcomics.detail;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cf.xinmanhua.R;

class DetailBgImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final DetailActivity activity;
	private final ImageView imageView;

	DetailBgImageListener(DetailActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The bitmap goes to the ImageView given at construction, not to the view argument the
		// loader reports.
		this.imageView.setImageBitmap(loadedImage);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		this.imageView.setImageResource(R.drawable.detail_bg_play);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		this.imageView.setImageResource(R.drawable.detail_bg_play);
	}
}
