/*
 * Click listener that makes the given XListView start loading more items.
 */
package com.jaldato.newcomics.common;

import android.view.View;

class XListViewClickListener implements View.OnClickListener {

	final XListView listView;

	XListViewClickListener(XListView xListView) {
		listView = xListView;
	}

	@Override
	public void onClick(View v) {
		listView.startLoadMore();
	}

}
