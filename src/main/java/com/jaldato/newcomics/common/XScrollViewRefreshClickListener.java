/*
 * Click listener that makes the given pull-to-refresh scroll view start loading more content.
 */
package com.jaldato.newcomics.common;

import android.view.View;

class XScrollViewRefreshClickListener implements View.OnClickListener {

	final XScrollView4PullRefresh scrollView;

	XScrollViewRefreshClickListener(XScrollView4PullRefresh xScrollView4PullRefresh) {
		scrollView = xScrollView4PullRefresh;
	}

	@Override
	public void onClick(View v) {
		scrollView.startLoadMore();

	}

}
