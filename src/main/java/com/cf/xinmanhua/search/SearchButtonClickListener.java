/*
 * Click handler whose only effect is to hide the activity's search history view.
 */
package com.cf.xinmanhua.search;

import android.view.View;
import android.view.View.OnClickListener;

class SearchButtonClickListener implements OnClickListener {
	final SearchActivity activity;
	SearchButtonClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideHistory();
	}
}
