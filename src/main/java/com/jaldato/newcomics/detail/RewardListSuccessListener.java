/*
 * Volley callback for the reward list: it parses the list into the UI's comics and shows the
 * reward section with a refreshed adapter only when ProgressRecord.totalCount is above zero,
 * hiding it otherwise.
 */
package com.jaldato.newcomics.detail;

import android.view.View;

import com.android.volley.Response;
import com.cf.xinmanhua.model.ProgressRecord;
import com.jaldato.newcomics.api.ResponseParser;

import org.json.JSONObject;

class RewardListSuccessListener implements Response.Listener<JSONObject> {
	final DetailUI ui;

	RewardListSuccessListener(DetailUI ui) {
		this.ui = ui;
	}

	@Override
	public void onResponse(JSONObject response) {
		ResponseParser.parseRewardList(this.ui.comics, response, true, "rewardlist" + this.ui.activity.workId);
		// The parse result is not checked; visibility depends on the static count alone.
		if (ProgressRecord.totalCount > 0) {
			this.ui.rewardLayout.setVisibility(View.VISIBLE);
			this.ui.rewardAdapter.notifyDataSetChanged();
		} else {
			this.ui.rewardLayout.setVisibility(View.GONE);
		}

	}
}
