/*
 * Volley callback for the recommend answer: it parses into one ComicSyncData kept on the DetailUI,
 * then saves it, syncs the read status and shows the block, or falls back to the cached list when
 * parsing fails.
 */
package com.jaldato.newcomics.detail;

import android.view.View;

import com.android.volley.Response;
import com.cf.xinmanhua.model.ComicSyncData;
import com.jaldato.newcomics.api.ResponseParser;

import org.json.JSONObject;

class RecommendSuccessListener implements Response.Listener<JSONObject> {
	final DetailUI ui;

	RecommendSuccessListener(DetailUI ui) {
		this.ui = ui;
	}

	@Override
	public void onResponse(JSONObject response) {
		// Created once and reused, so later answers parse into the same object.
		if (this.ui.recommendData == null) {
			this.ui.recommendData = new ComicSyncData();
		}
		if (ResponseParser.parseRecommendBlock(this.ui.recommendData, response, true,
				"recommenddetail" + this.ui.activity.workId)) {
			this.ui.recommendData.saveChapters(false, false);
			this.ui.recommendData.syncReadStatus(true);
			this.ui.recommendLayout.setVisibility(View.VISIBLE);
			this.ui.showRecommendByType(this.ui.recommendData);
		} else {
			this.ui.loadCachedRecommend();
		}
	}
}
