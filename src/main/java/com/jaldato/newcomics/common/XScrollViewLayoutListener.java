package com.jaldato.newcomics.common;

import android.view.ViewTreeObserver;

/**
 * One-shot listener. On the first global layout it takes the height of the header's content as
 * headerTriggerHeight, the pull distance that starts a refresh, then unregisters itself.
 */
class XScrollViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final XScrollView4PullRefresh scrollView;

	XScrollViewLayoutListener(XScrollView4PullRefresh scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void onGlobalLayout() {
		scrollView.headerTriggerHeight = scrollView.headerContent.getHeight();
		scrollView.header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
