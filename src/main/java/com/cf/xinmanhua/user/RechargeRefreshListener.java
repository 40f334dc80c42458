/*
 * Handles a background refresh of the recharge list. It parses into the static rechargeBackup
 * first and touches the shown rechargeData only when the title or the items differ.
 */
package com.cf.xinmanhua.user;

import org.json.JSONObject;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ResponseParser;

class RechargeRefreshListener implements Response.Listener<JSONObject> {
	
	final RechargeActivity activity;

	RechargeRefreshListener(RechargeActivity rechargeActivity) {
		this.activity = rechargeActivity;
	}

	@Override
	public void onResponse(JSONObject response) {
		ResponseParser.parseRechargeList(RechargeActivity.rechargeBackup, response, false, null);
		// Despite their names, titleChange and descChange are true when the values are equal.
		boolean titleChange = RechargeActivity.rechargeBackup.queueName.equals(RechargeActivity.rechargeData.queueName);
		boolean descChange = RechargeActivity.rechargeBackup.items.equals(RechargeActivity.rechargeData.items);
		// Rebind the list only when the fresh data differs from the shown data
		if (!titleChange || !descChange) {
			// The response is parsed a second time, into rechargeData with the shown list's flags,
			// instead of the backup being copied.
			ResponseParser.parseRechargeList(RechargeActivity.rechargeData, response, true, "rechargelist");
			this.activity.loadingPage.setVisibility(8);
			this.activity.hintView.setText(RechargeActivity.rechargeData.queueName);
			this.activity.bindRechargeItems();
		}
	}
	
}
