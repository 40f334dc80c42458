/*
 * Handles the search-hints response. On a successful parse it fills the search page fragment and
 * posts dismissHintRunnable 1000 ms later; on a failed parse the shared loading layout shows its
 * error state.
 */
package com.cf.xinmanhua.search;

import org.json.JSONObject;

import com.android.volley.Response.Listener;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.util.LoadingViews;

class SearchInfoResponseListener implements Listener<JSONObject> {
	final SearchActivity activity;
	SearchInfoResponseListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		// Set before parsing, so SearchTimeoutRunnable returns early once any response has
		// arrived, successful or not.
		activity.isRetrying = true;
		
		if(ResponseParser.parseSearchHints(activity.searchInfo, 
				response, true, "searchinfo")) {
			activity.searchPageFragment.setSearchInfo(activity.searchInfo);
			activity.searchPageFragment.bindData();
			activity.uiHandler.postDelayed(SearchActivity.dismissHintRunnable, 1000L);
		} else {
			LoadingViews.showErrorState(activity, SearchActivity.loadingLayout, 
					activity.loadingImage, activity.loadingText);
		}
	}
}
