/*
 * Volley error listener that turns any request error into the loading page's error state. The page
 * is made visible first, so the error image and text set by LoadingViews.showErrorState can
 * actually be seen.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaldato.newcomics.util.LoadingViews;

/**
 * Error listener — shows the loading page in its error state
 */
class ErrorRetryListener implements Response.ErrorListener {
    final MoreCommentActivity activity;

    ErrorRetryListener(MoreCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingPage.setVisibility(View.VISIBLE);
        LoadingViews.showErrorState(activity, activity.loadingPage,
                activity.loadingImage, activity.loadingText);
    }
}
