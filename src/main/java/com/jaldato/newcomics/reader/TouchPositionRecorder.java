/*
 * Stores the release point of each touch on a page's loading layout into PagerController, where
 * PageTapListener reads it.
 */
package com.jaldato.newcomics.reader;

import android.view.MotionEvent;
import android.view.View;

import com.jaldato.newcomics.reader.PagerController.PageAdapter;

class TouchPositionRecorder implements View.OnTouchListener {
	
	final PageAdapter owner;
	
	TouchPositionRecorder(PageAdapter owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			owner.pagerController.touchX = event.getX();
			owner.pagerController.touchY = event.getY();
		}
		// Returning false leaves the event unconsumed, so the click still fires.
		return false;
	}
}
