/*
 * Runnable that scrolls the given pull-to-refresh scroll view fully down with
 * fullScroll(FOCUS_DOWN).
 */
package com.jaldato.newcomics.common;

import android.widget.ScrollView;

class ScrollToBottomRunnable implements Runnable {
	
	final XScrollView4PullRefresh scrollView;
	
	ScrollToBottomRunnable(XScrollView4PullRefresh xScrollView4PullRefresh){
		scrollView = xScrollView4PullRefresh; 	
	}

	@Override
	public void run() {
		scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}

}
