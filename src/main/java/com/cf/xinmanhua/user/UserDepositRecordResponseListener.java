/*
 * Handles the first deposit record response: it marks that a response arrived and hides the
 * loading layout. It then parses into activity.records by type and shows them, or restores the
 * layout in its error state.
 */
package com.cf.xinmanhua.user;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import android.view.View;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.util.LoadingViews;

class UserDepositRecordResponseListener implements Response.Listener<JSONObject> {

	final UserDepositRecordActivity activity;
	private final int type;
	
	UserDepositRecordResponseListener(UserDepositRecordActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		// This is set before parsing, so the timeout check skips its error display once any
		// response arrives, even one that fails to parse.
		activity.isLoading = true;
		activity.loadingLayout.setVisibility(View.GONE);
		if (ResponseParser.parseBillList(activity.records, this.type, response, true, "depositorderhistory")) {
			activity.showRecords();
			// When ApiConfig.maxRetry is 1, a successful load also reports action 5004 with sort
			// set to 1.
			if (ApiConfig.maxRetry == 1) {
				HashMap<String, Integer> report = new HashMap<String, Integer>();
				report.put("sort", 1);
				ApiRequests.reportAction(5004, report, null, null);
			}
		} else {
			activity.loadingLayout.setVisibility(View.VISIBLE);
			LoadingViews.showErrorState(activity, activity.loadingLayout, activity.loadingImage, 
										activity.loadingText);
		}
	}
	
}
