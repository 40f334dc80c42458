/*
 * Runnable that scrolls the given pull-to-refresh scroll view fully up with fullScroll(FOCUS_UP).
 */
package com.jaldato.newcomics.common;

import android.widget.ScrollView;

class ScrollToTopRunnable implements Runnable {

	final XScrollView4PullRefresh scrollView;

	ScrollToTopRunnable(XScrollView4PullRefresh xScrollView4PullRefresh) {
		scrollView = xScrollView4PullRefresh;
	}

	@Override
	public void run() {
		scrollView.fullScroll(ScrollView.FOCUS_UP);
	}

}
