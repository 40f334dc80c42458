/*
 * Click handler that clears the search box by setting the activity's searchEdit text to an empty
 * string.
 */
package com.cf.xinmanhua.search;

import android.view.View;
import android.view.View.OnClickListener;

class ClearTextClickListener implements OnClickListener {
	final SearchActivity activity;
	ClearTextClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.searchEdit.setText("");
	}
}
