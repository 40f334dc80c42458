/*
 * Once the config request answers, this parses it into MyApplication.appConfig under "commoncfg",
 * then calls startPreload, so preloading begins only after the config is stored.
 */
package com.jaldato.newcomics.reader;

import com.android.volley.Response;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ResponseParser;

import org.json.JSONObject;

class PreloadConfigResponseListener implements Response.Listener<JSONObject> {

	PreloadConfigResponseListener(PreloadActivity activity) {
		this.activity = activity;
	}

	public void onResponse(JSONObject jsonobject) {
		ResponseParser
				.parseCommonConfig(MyApplication.appConfig, jsonobject, true,
						"commoncfg");
		activity.startPreload();
	}

	final PreloadActivity activity;
}
