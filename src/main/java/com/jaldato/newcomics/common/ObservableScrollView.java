/*
 * ScrollView that passes each scroll change to an optional ScrollChangedListener and offers each
 * touch first to an optional TouchEventListener. Either listener may be null, and then the view
 * behaves as a plain ScrollView.
 */
package com.jaldato.newcomics.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scrolling and its touches to listeners.
 */
public class ObservableScrollView extends ScrollView {

	public interface ScrollChangedListener {
		boolean onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	/**
	 * Sees each touch first; returning true consumes it, false lets the view scroll as usual.
	 */
	public interface TouchEventListener {
		boolean onTouchEvent(MotionEvent event);
	}

	private ScrollChangedListener scrollChangedListener = null;
	private TouchEventListener touchEventListener = null;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnCustomScrollChanged(ScrollChangedListener listener) {
		this.scrollChangedListener = listener;
	}

	public void setOnCustomTouchEvent(TouchEventListener listener) {
		this.touchEventListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// Super runs first, so the listener sees the view already at the new position.
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollChangedListener != null) {
			// The listener's boolean result is ignored, so it cannot stop or alter the scroll.
			scrollChangedListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When the listener returns true, ScrollView never sees the event, so that touch neither
		// scrolls nor flings.
		if (touchEventListener != null && touchEventListener.onTouchEvent(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
