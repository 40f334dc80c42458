/*
 * Consumes a click with an empty handler so the tap goes no further; the fragment is only stored.
 */
package com.cf.xinmanhua.user;

import android.view.View;

/**
 * 消费点击事件，不做处理
 */
class EmptyFragmentClickListener implements View.OnClickListener {
	final BrowseHistoryFragment fragment;
	
	EmptyFragmentClickListener(BrowseHistoryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// DO NOTHING
	}
}
