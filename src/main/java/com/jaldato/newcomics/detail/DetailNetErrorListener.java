package com.jaldato.newcomics.detail;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaldato.newcomics.util.LoadingViews;

/**
 * The type Detail net error listener.
 */
class DetailNetErrorListener implements Response.ErrorListener {

    /**
     * Instantiates a new Detail net error listener.
     *
     * @param activity the activity
     */
    DetailNetErrorListener(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The Activity.
     */
    final DetailActivity activity;

    /**
     * Any network error for the detail request goes straight to the error state. No retry happens
     * here, and the error itself is not inspected.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        LoadingViews.showErrorState(activity, activity.loadingPage, activity.loadingImage,
                activity.loadingText);
    }
}
