/*
 * Dispatches messages for the search activity: what 1 loads the search page, what 2 loads the
 * result page, and any other value is ignored.
 */
package com.cf.xinmanhua.search;

import android.os.Message;

import com.jaldato.newcomics.common.SafeHandler;

class SearchHandler extends SafeHandler {
	final SearchActivity activity;
	SearchHandler(SearchActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onMessage(Message msg) {
		if(1 == msg.what) {
			activity.loadSearchPage();
		} else if(2 == msg.what) {
			activity.loadResultPage();
		}
	}
}
