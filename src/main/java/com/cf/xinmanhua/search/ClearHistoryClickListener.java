/*
 * Click handler that empties the activity's search history list and then hides the history view.
 */
package com.cf.xinmanhua.search;

import android.view.View;
import android.view.View.OnClickListener;

class ClearHistoryClickListener implements OnClickListener {
	final SearchActivity activity;
	ClearHistoryClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchHistory.clear();
		activity.hideHistory();
	}
}
