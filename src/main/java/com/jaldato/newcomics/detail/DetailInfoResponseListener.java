/*
 * Volley callback for the common config request: it parses the answer into the app config and,
 * when the parse returns state 0, goes on to load the work's remote data by the activity's work
 * id.
 */
package com.jaldato.newcomics.detail;

import com.android.volley.Response;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.util.LoadingViews;

import org.json.JSONObject;

class DetailInfoResponseListener implements Response.Listener<JSONObject> {
	final DetailActivity activity;

	DetailInfoResponseListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		// Any state other than 0 or 503 leads to the error state.
		int state = ResponseParser.parseCommonConfig(MyApplication.appConfig, response, true, "commoncfg");
		// 503: service unavailable, nothing is shown
		if (state != 503) {
			if (state == 0) {
				this.activity.loadRemote(this.activity.workId);
			} else {
				LoadingViews.showErrorState(this.activity, this.activity.loadingPage,
						this.activity.loadingImage,
						this.activity.loadingText);
			}
		}
	}
}
