/*
 * Handles a failed detail request by setting bit 0x2 of the activity's shared loadingCount. If bit
 * 0x1 is already set, the total is 3, so the UI is built and the loading page hidden even though
 * this request failed.
 */
package com.jaldato.newcomics.detail;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaldato.newcomics.util.LoadingViews;

/**
 * The type Detail error listener 2.
 */
class DetailErrorListener2 implements Response.ErrorListener {

    /**
     * Instantiates a new Detail error listener 2.
     *
     * @param activity the activity
     */
    DetailErrorListener2(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The Activity.
     */
    final DetailActivity activity;

    @Override
    public void onErrorResponse(VolleyError error) {

        activity.loadingCount |= 0x2;
        // With only 0x2 set the value is 2, so nothing is built until the other bit arrives.
        if (activity.loadingCount == 3) {
            activity.initUi();
            activity.loadingPage.setVisibility(View.GONE);
        } else {
            if ((activity.loadingCount | 0x1000) == 0x1000) {
                LoadingViews.showErrorState(activity, activity.loadingPage, activity.loadingImage,
                        activity.loadingText);
            }
        }
    }
}
