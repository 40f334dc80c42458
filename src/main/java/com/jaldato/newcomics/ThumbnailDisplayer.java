package com.jaldato.newcomics;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import net.tsz.afinal.bitmap.display.Displayer;

/**
 * Shows the thumbnails and portraits finalHttp loads: an ImageView gets the bitmap as its image,
 * any other view as its background.
 */
class ThumbnailDisplayer implements Displayer {

	@Override
	public void loadCompletedisplay(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		}
	}

	@Override
	public void loadFailDisplay(View view, Bitmap bitmap) {
		loadCompletedisplay(view, bitmap);
	}
}
