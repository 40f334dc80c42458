/*
 * Listener for a later page of deposit records. It parses the response into activity.records using
 * its type and shows them on success, leaving the screen unchanged on failure.
 */
package com.cf.xinmanhua.user;

import org.json.JSONObject;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ResponseParser;

class UserDepositRecordPageResponseListener implements Response.Listener<JSONObject> {
	
	final UserDepositRecordActivity activity;
	private final int type;
	
	UserDepositRecordPageResponseListener(UserDepositRecordActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onResponse(JSONObject response) {
		if (ResponseParser.parseBillList(activity.records, this.type, response, true, "depositorderhistory")) {
			activity.showRecords();
		}
	}
	
}
