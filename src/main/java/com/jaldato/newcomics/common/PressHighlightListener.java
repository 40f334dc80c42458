/*
 * ToolbarLayout.addIconButton attaches one of these to each icon button whose press drawable is
 * positive.
 */
package com.jaldato.newcomics.common;

import android.view.MotionEvent;
import android.view.View;

/**
 * 图标按钮按下时的高亮处理监听器
 */
class PressHighlightListener implements View.OnTouchListener {
	private final int pressedIcon;
	private final int releasedIcon;
	final ToolbarLayout toolbar;

	PressHighlightListener(ToolbarLayout toolbar, int pressedIcon, int releasedIcon) {
		this.toolbar = toolbar;
		this.pressedIcon = pressedIcon;
		this.releasedIcon = releasedIcon;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only DOWN and UP change the background; other actions leave it as it is.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundResource(pressedIcon);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setBackgroundResource(releasedIcon);
		}
		// False keeps the event unconsumed, so the button's click listener still receives the tap.
		return false;
	}
}
