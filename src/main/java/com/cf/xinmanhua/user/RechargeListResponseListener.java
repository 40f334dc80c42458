/*
 * Handles the recharge list response by parsing it into the static RechargeActivity.rechargeData.
 * It then either shows the list with its title or puts the loading page into its error state.
 */
package com.cf.xinmanhua.user;

import org.json.JSONObject;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.util.LoadingViews;

class RechargeListResponseListener implements Response.Listener<JSONObject> {
	
	final RechargeActivity activity;

	RechargeListResponseListener(RechargeActivity rechargeActivity) {
		this.activity = rechargeActivity;
	}

	@Override
	public void onResponse(JSONObject response) {
		// This is set first so that the timeout check sees a response has arrived.
		activity.listRetryPending = true;
		if (ResponseParser.parseRechargeList(RechargeActivity.rechargeData, response, true, "rechargelist")) {
			activity.hintView.setText(RechargeActivity.rechargeData.queueName);
			activity.bindRechargeItems();
		} else {
			activity.loadingPage.setVisibility(0);
			LoadingViews.showErrorState(activity, activity.loadingPage, activity.loadingIcon, 
						  				activity.loadingText);
		}
		// Posted in both branches, so one second later the loading page is hidden even after a
		// parse failure.
		activity.mainHandler.postDelayed(new RechargeHideLoadingTask(this), 1000L);
	}
	
}
