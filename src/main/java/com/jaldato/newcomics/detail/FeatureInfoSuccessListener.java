/*
 * Volley callback for the read permission answer: it sets bit 2 in loadingCount and parses
 * permissions into comicInfo. When the detail answer's bit 1 is also set and no failure bit is, it
 * hides the loading page after 200 ms.
 */
package com.jaldato.newcomics.detail;

import android.util.Log;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.util.LoadingViews;

import org.json.JSONObject;

class FeatureInfoSuccessListener implements Response.Listener<JSONObject> {
	final DetailActivity activity;

	FeatureInfoSuccessListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		// bit 2: feature info has arrived
		this.activity.loadingCount |= 2;

		if (ResponseParser.parseReadPermission(this.activity.comicInfo.permission, response, true,
				"worksfeature" + this.activity.workId)) {
			Log.d("debug", "success featureinfo");
			// loadingCount == 3 means bits 1 and 2 are set and 0x1000 is not; if the detail answer
			// is still pending, LogoLoadListener does the hide instead once the logo loads.
			if (this.activity.loadingCount == 3) {
				this.activity.helper.postDelayed(new FeatureHideRunnable(this), 200L);
			} else if ((this.activity.loadingCount | 0x1000) == 4096) {
				LoadingViews.showErrorState(this.activity, this.activity.loadingPage,
						this.activity.loadingImage,
						this.activity.loadingText);
			}

		} else {
			// As on a failed info answer: a logo loaded later must not build the screen over it.
			this.activity.loadingCount |= 0x1000;
			LoadingViews.showErrorState(this.activity, this.activity.loadingPage,
					this.activity.loadingImage, this.activity.loadingText);
		}

	}
}
