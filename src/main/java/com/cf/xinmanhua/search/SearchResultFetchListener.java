/*
 * Handles a search-result response in order: parse into searchResult, send a report when the
 * condition holds, sync read status, show the result fragment, then save to the bookshelf. A
 * failed parse shows the error state instead.
 */
package com.cf.xinmanhua.search;

import java.util.HashMap;

import org.json.JSONObject;

import com.android.volley.Response.Listener;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.util.LoadingViews;

class SearchResultFetchListener implements Listener<JSONObject> {
	final SearchActivity activity;
	SearchResultFetchListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		if(ResponseParser.parseComicLists(activity.searchResult, 
				response, true, "searchresult"+activity.searchKeyword)) {
			// The report goes out only when ApiConfig.maxRetry equals 1; its sort parameter is the
			// ordinal of the activity's searchSource.
			if(1 == ApiConfig.maxRetry) {
				HashMap<String, Integer> params = new HashMap<String, Integer>();
				params.put("sort", activity.searchSource.ordinal());
				ApiRequests.reportAction(1006, params, null, null);
			}
			activity.searchResult.syncReadStatus(true);
			activity.showResultFragment();
			activity.searchResult.saveToBookshelf();
		} else {
			LoadingViews.showErrorState(activity, SearchActivity.loadingLayout, 
					activity.loadingImage, activity.loadingText);
		}
	}
}
