/*
 * Handles another search-result response for the current keyword. After a successful parse it
 * syncs read status, rebinds the fragment tagged "searchRes" if found, and saves to the bookshelf;
 * a failed parse is ignored.
 */
package com.cf.xinmanhua.search;

import org.json.JSONObject;

import com.android.volley.Response.Listener;
import com.jaldato.newcomics.api.ResponseParser;

class SearchResultResponseListener implements Listener<JSONObject> {
	final SearchActivity activity;
	SearchResultResponseListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		if(ResponseParser.parseComicLists(activity.searchResult, 
				response, true, "searchresult"+activity.searchKeyword)) {
			activity.searchResult.syncReadStatus(true);
			// refresh the result list fragment
			SearchResultFragment resultFragment = (SearchResultFragment) 
					activity.fragmentManager.findFragmentByTag("searchRes");
			// The lookup returns null when no fragment has that tag, and then only the rebind is
			// skipped.
			if(resultFragment != null) {
				resultFragment.bindData();
			}
			
			activity.searchResult.saveToBookshelf();
		}
	}
}
