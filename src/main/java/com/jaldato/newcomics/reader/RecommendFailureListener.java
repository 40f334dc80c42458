/*
 * Volley error handler that passes every error on to the activity's handleRewardError and does
 * nothing else itself.
 */
package com.jaldato.newcomics.reader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RecommendFailureListener implements Response.ErrorListener {
    final RecommendActivity activity;

    RecommendFailureListener(RecommendActivity recommendActivity) {
        this.activity = recommendActivity;
    }

    public void onErrorResponse(VolleyError volleyError) {
        this.activity.handleRewardError(volleyError);
    }
}
