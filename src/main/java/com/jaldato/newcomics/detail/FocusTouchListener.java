/*
 * Touch handler that asks for focus on each touch, then returns false so the view still handles
 * the event.
 */
package com.jaldato.newcomics.detail;

import android.view.MotionEvent;
import android.view.View;

class FocusTouchListener implements View.OnTouchListener {
	final DetailActivity activity;

	FocusTouchListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.requestFocusFromTouch();
		return false;
	}
}
