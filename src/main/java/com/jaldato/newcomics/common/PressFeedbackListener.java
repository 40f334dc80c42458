/*
 * Swaps a view's background to the pressed drawable when the finger goes down and back to the
 * released drawable when it lifts.
 */
package com.jaldato.newcomics.common;

import android.view.MotionEvent;
import android.view.View;

// 工具栏按钮点击时的事件监听处理
class PressFeedbackListener implements View.OnTouchListener {
	private final int pressedIcon;
	private final int releasedIcon;
	final ToolbarLayout toolbar;

	PressFeedbackListener(ToolbarLayout outer, int pressedIcon, int releasedIcon) {
		this.toolbar = outer;
		this.pressedIcon = pressedIcon;
		this.releasedIcon = releasedIcon;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundResource(pressedIcon);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setBackgroundResource(releasedIcon);
		}
		// Returning false leaves the touch unconsumed, so the view's own click handling still runs
		// and the click listener fires.
		return false;
	}
}
