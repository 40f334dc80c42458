/*
 * Volley error callback that falls back to the cached recommendations when the recommend request
 * fails.
 */
package com.jaldato.newcomics.detail;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RecommendFailListener implements Response.ErrorListener {
	final DetailUI ui;

	RecommendFailListener(DetailUI ui) {
		this.ui = ui;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		this.ui.loadCachedRecommend();
	}
}
