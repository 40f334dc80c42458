/*
 * Handler that polls the scroll view's position: each message compares it with the last saved
 * value and, while it changes, saves it and polls again 5 ms later; the listener hears every
 * position, including the final one.
 */
package com.jaldato.newcomics.detail;

import android.os.Message;

import com.jaldato.newcomics.common.SafeHandler;

class ScrollPositionHandler extends SafeHandler {
	final DetailScrollView scrollView;

	ScrollPositionHandler(DetailScrollView scrollView) {
		super();
		this.scrollView = scrollView;
	}

	@Override
	public void onMessage(Message msg) {
		int position = this.scrollView.getScrollY();
		// keep polling until the scroll position stops changing
		if (this.scrollView.scrollY != position) {
			this.scrollView.scrollY = position;
			this.scrollView.scrollHelper.sendMessageDelayed(this.scrollView.scrollHelper.obtainMessage(), 5L);
		}
		// listener is optional; when it is null, only the polling runs.
		if (this.scrollView.listener != null) {
			this.scrollView.listener.onScroll(position);
		}
	}
}
