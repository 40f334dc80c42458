/*
 * Parses a bill-list reply into UserRecordActivity.records and shows the records on success,
 * without touching the loading or error views.
 */
package com.cf.xinmanhua.user;

import org.json.JSONObject;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ResponseParser;

class DepositOrderResponseListener implements
	Response.Listener<JSONObject> {
	final UserRecordActivity activity;
	private final int type;
	
	DepositOrderResponseListener(UserRecordActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		// A type other than 2 or 3 is never parsed, so status stays false and nothing is shown.
		boolean status = false;
		if (2 == type) {
			status = ResponseParser.parseBillList(activity.records, type, response, true, "depositorderhistpurchase");
		} else if (3 == type) {
			status = ResponseParser.parseBillList(activity.records, type, response, true, "depositorderhistreward");
		}
		
		if (status) {
			activity.showRecords();
		}
	}
}
