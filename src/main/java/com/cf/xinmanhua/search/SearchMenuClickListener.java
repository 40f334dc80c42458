/*
 * Click handler that delegates to the activity's handleBack method.
 */
package com.cf.xinmanhua.search;

import android.view.View;
import android.view.View.OnClickListener;

class SearchMenuClickListener implements OnClickListener {
	final SearchActivity activity;
	SearchMenuClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handleBack();
	}
}
