/*
 * Volley error callback for the deposit record request: it shows the loading layout in its error
 * state and logs the error under the "detail" tag.
 */
package com.cf.xinmanhua.user;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaldato.newcomics.util.LoadingViews;

class UserDepositRecordErrorListener implements Response.ErrorListener {
	
	final UserDepositRecordActivity activity;

	UserDepositRecordErrorListener(UserDepositRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The layout may already be hidden, so it is made visible before the error state is
		// applied.
		activity.loadingLayout.setVisibility(View.VISIBLE);
		LoadingViews.showErrorState(activity, activity.loadingLayout, activity.loadingImage, 
									activity.loadingText);
		Log.e("detail", error.getMessage(), error);
	}
	
}
