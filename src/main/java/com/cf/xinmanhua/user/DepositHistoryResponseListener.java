/*
 * Handles a successful bill-history reply for UserRecordActivity. It hides the loading view and
 * parses the JSON into activity.records, then shows them; when parsing fails it shows the error
 * state instead.
 */
package com.cf.xinmanhua.user;

import java.util.HashMap;

import org.json.JSONObject;

import android.view.View;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.util.LoadingViews;

class DepositHistoryResponseListener implements Response.Listener<JSONObject> {
	final UserRecordActivity activity;
	private final int type;
	
	DepositHistoryResponseListener(UserRecordActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		// Setting loaded first tells TimeoutRunnable that a reply arrived, so its timeout path
		// does nothing.
		activity.loaded = true;
		activity.loadingLayout.setVisibility(View.GONE);
		
		// Type 2 maps to the purchase API id and type 3 to the reward one; any other type passes
		// null.
		String apiId = null;
		if (2 == type) {
			apiId = "depositorderhistpurchase";
		} else if (3 == type) {
			apiId = "depositorderhistreward";
		}
		
		if (ResponseParser.parseBillList(activity.records, type, response, true, apiId)) {
			activity.showRecords();
			// The action report with code 5004 is sent only when ApiConfig.maxRetry equals 1,
			// carrying the activity's recordType as "sort".
			if (1 == ApiConfig.maxRetry) {
				HashMap<String, Integer> params = new HashMap<>();
				params.put("sort", activity.recordType);
				ApiRequests.reportAction(5004, params, null, null);
			}
		} else {
			activity.loadingLayout.setVisibility(View.VISIBLE);
			LoadingViews.showErrorState(activity, activity.loadingLayout, activity.loadingImage, activity.loadingText);
		}
	}
}
