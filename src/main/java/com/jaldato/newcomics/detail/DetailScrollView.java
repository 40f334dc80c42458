/*
 * ScrollView that, on every touch event, reports its current vertical offset to an optional
 * listener, and when the finger lifts sends a message to a ScrollPositionHandler built for this
 * view after 5 ms.
 */
package com.jaldato.newcomics.detail;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.jaldato.newcomics.common.SafeHandler;

public class DetailScrollView extends ScrollView {
	int scrollY;
	OnScrollListener listener;

	SafeHandler scrollHelper = new ScrollPositionHandler(this);

	public DetailScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DetailScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listener != null) {
			// Read before super handles the event, so the value is the offset from before this
			// event's movement.
			scrollY = getScrollY();
			listener.onScroll(scrollY);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			Message msg = scrollHelper.obtainMessage();
			scrollHelper.sendMessageDelayed(msg, 5);
			break;
		}

		// Always delegates, so normal scrolling still works.
		return super.onTouchEvent(event);
	}

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}
}
