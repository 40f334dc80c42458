/*
 * Volley error callback for the recharge list request: it shows the loading page in its error
 * state and logs the error under the "detail" tag.
 */
package com.cf.xinmanhua.user;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaldato.newcomics.util.LoadingViews;

class RechargeErrorListener2 implements Response.ErrorListener {
	
	final RechargeActivity activity;

	RechargeErrorListener2(RechargeActivity rechargeActivity) {
		this.activity = rechargeActivity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// 0 is View.VISIBLE; the page may already be hidden, so it is shown before the error state
		// is applied.
		this.activity.loadingPage.setVisibility(0);
		LoadingViews.showErrorState(this.activity, this.activity.loadingPage, 
									this.activity.loadingIcon, this.activity.loadingText);
		Log.e("detail", error.getMessage(), error);
	}
	
}
