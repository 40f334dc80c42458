/*
 * Volley error callback for the feature request: it logs the message, sets the 0x1000 failure bit
 * in loadingCount so the success paths no longer see 3, and shows the error state.
 */
package com.jaldato.newcomics.detail;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaldato.newcomics.util.LoadingViews;

class FeatureErrorListener implements Response.ErrorListener {
	final DetailActivity activity;

	FeatureErrorListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.d("detail", "error=" + error.getMessage());
		this.activity.loadingCount |= 0x1000;
		LoadingViews.showErrorState(this.activity, this.activity.loadingPage,
				this.activity.loadingImage, this.activity.loadingText);
	}
}
