/*
 * Handles a failed Volley request for UserRecordActivity by showing the loading layout in its
 * error state and logging the error with its stack trace.
 */
package com.cf.xinmanhua.user;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaldato.newcomics.util.LoadingViews;

class ErrorLogListener implements Response.ErrorListener {
	final UserRecordActivity activity;
	
	ErrorLogListener(UserRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		// The layout may have been hidden earlier, so it is made visible again before the error
		// state is drawn.
		activity.loadingLayout.setVisibility(View.VISIBLE);
		LoadingViews.showErrorState(activity, activity.loadingLayout, activity.loadingImage, activity.loadingText);
		Log.e("detail", error.getMessage(), error);
	}
}
