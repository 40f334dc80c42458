/*
 * Volley error callback for the search-hints request: any error, whatever its cause, switches the
 * shared loading layout to its error state.
 */
package com.cf.xinmanhua.search;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.jaldato.newcomics.util.LoadingViews;

class SearchInfoErrorListener implements ErrorListener {
	final SearchActivity activity;
	SearchInfoErrorListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LoadingViews.showErrorState(activity, SearchActivity.loadingLayout, 
				activity.loadingImage, activity.loadingText);
	}
}
