package com.jaldato.newcomics.detail;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cf.xinmanhua.R;

/**
 * Shows the loaded background, or the detail_bg_play image whenever no bitmap arrives.
 */
class DetailBgImageListener implements com.d.a.b.f.a_2 {
	final DetailActivity activity;
	private final ImageView imageView;

	DetailBgImageListener(DetailActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void a(String imageUri, View view) {

	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		this.imageView.setImageBitmap(loadedImage);
	}

	@Override
	public void a(String imageUri, View view, com.d.a.b.a.b_2 failReason) {
		this.imageView.setImageResource(R.drawable.detail_bg_play);
	}

	@Override
	public void b(String imageUri, View view) {
		this.imageView.setImageResource(R.drawable.detail_bg_play);
	}
}
