/*
 * Parses a config response into MyApplication.appConfig under "commoncfg", then preloads around
 * the stored ImagePath with the stored refresh flag. The preload therefore runs only after the new
 * config is in place.
 */
package com.jaldato.newcomics.reader;

import com.android.volley.Response;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.data.ImagePath;

import org.json.JSONObject;

class CommonConfigResponseListener implements Response.Listener<JSONObject> {

	CommonConfigResponseListener(ImagePath imagepath, boolean flag) {
		target = imagepath;
		refresh = flag;
	}

	public void onResponse(JSONObject jsonobject) {
		ResponseParser
				.parseCommonConfig(MyApplication.appConfig, jsonobject, true,
						"commoncfg");
		PreloadActivity.preloadAround(target, refresh);
	}

	private final boolean refresh;
	private final ImagePath target;
}
