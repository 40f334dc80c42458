/*
 * Volley error callback for the search-result request; every error shows the error state in the
 * shared loading layout, and no retry is made here.
 */
package com.cf.xinmanhua.search;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.jaldato.newcomics.util.LoadingViews;

class SearchResultErrorListener implements ErrorListener {
	final SearchActivity activity;
	SearchResultErrorListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LoadingViews.showErrorState(activity, SearchActivity.loadingLayout, 
				activity.loadingImage, activity.loadingText);
	}
}
