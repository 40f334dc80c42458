/*
 * Touch listener on the photo popup's content view that dismisses the popup when a finger is
 * lifted above the top of its pop_layout panel; it consumes every touch event.
 */
package com.jaldato.newcomics.common;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.cf.xinmanhua.R;

class OutsideTouchDismisser implements View.OnTouchListener {

	final PhotoChoicePopup popup;

	OutsideTouchDismisser(PhotoChoicePopup photoChoicePopup) {
		popup = photoChoicePopup;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int height = popup.dialogView.findViewById(R.id.pop_layout)
				.getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < height) {
				popup.dismiss();
			}
		}
		return true;
	}

}
