/*
 * Volley error callback that passes any network error straight to the DetailUI's onRewardError
 * handler.
 */
package com.jaldato.newcomics.detail;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RecommendErrorListener implements Response.ErrorListener {
	final DetailUI ui;

	RecommendErrorListener(DetailUI ui) {
		this.ui = ui;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		this.ui.onRewardError(error);
	}
}
