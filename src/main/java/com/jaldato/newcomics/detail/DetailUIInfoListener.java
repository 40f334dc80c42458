/*
 * Volley callback for a reward submission: it closes the loading dialog, then on a parsed success
 * shows the appreciate toast, refreshes the reward section with ProgressRecord.totalCount and
 * reports coins; otherwise it shows the server's error message.
 */
package com.jaldato.newcomics.detail;

import com.android.volley.Response;
import com.cf.xinmanhua.model.BillRecord;
import com.cf.xinmanhua.model.ProgressRecord;
import com.jaldato.newcomics.api.ResponseParser;

import org.json.JSONObject;

class DetailUIInfoListener implements Response.Listener<JSONObject> {
	final DetailUI ui;

	DetailUIInfoListener(DetailUI ui) {
		this.ui = ui;
	}

	@Override
	public void onResponse(JSONObject response) {
		this.ui.loadingDialog.cancel();
		BillRecord record = new BillRecord();
		if (ResponseParser.parseRewardSubmit(record, response)) {
			this.ui.showAppreciateToast();
			this.ui.setupReward(ProgressRecord.totalCount);
			this.ui.reportCoins();
		} else {
			this.ui.showErrorMessage(response);
		}
	}
}
