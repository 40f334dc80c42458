/*
 * Parses a search-hints response into the activity's searchInfo. When parsing succeeds, it hands
 * the result to the search page fragment and rebinds it; unlike SearchInfoResponseListener, a
 * failed parse leaves the screen unchanged.
 */
package com.cf.xinmanhua.search;

import org.json.JSONObject;

import com.android.volley.Response.Listener;
import com.jaldato.newcomics.api.ResponseParser;

class SearchInfoCacheListener implements Listener<JSONObject> {
	final SearchActivity activity;
	SearchInfoCacheListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		if(ResponseParser.parseSearchHints(activity.searchInfo, 
				response, true, "searchinfo")) {
			activity.searchPageFragment.setSearchInfo(activity.searchInfo);
			activity.searchPageFragment.bindData();
		}
	}
}
