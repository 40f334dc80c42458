/*
 * Turns a tap on a page's loading layout into a photo tap on the reader activity.
 */
package com.jaldato.newcomics.reader;

import android.view.View;

import com.jaldato.newcomics.reader.PagerController.PageAdapter;

class PageTapListener implements View.OnClickListener {
	
	final PageAdapter owner;
	
	PageTapListener(PageAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		if (owner.pagerController.readerActivity != null) {
			// Coordinates become fractions of the screen, e.g. x 540 on a 1080-wide screen gives
			// 0.5; the view argument passed on is null.
			float x = owner.pagerController.touchX / owner.pagerController.readerActivity.screenWidth;
			float y = owner.pagerController.touchY / owner.pagerController.readerActivity.screenHeight;
			owner.pagerController.readerActivity.onPhotoTap(null, x, y);
		}
	}
}
