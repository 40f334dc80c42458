/*
 * Volley error callback for a detail request: any network error switches the activity's loading
 * page, image and text to the error state.
 */
package com.jaldato.newcomics.detail;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaldato.newcomics.util.LoadingViews;

class DetailErrorListener implements Response.ErrorListener {
	final DetailActivity activity;

	DetailErrorListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError response) {
		LoadingViews.showErrorState(this.activity, this.activity.loadingPage,
				this.activity.loadingImage,
				this.activity.loadingText);
	}
}
