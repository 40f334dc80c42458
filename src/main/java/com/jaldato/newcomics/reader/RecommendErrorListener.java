/*
 * Volley error handler for the recommend request: any failure falls back to loadFromCache,
 * whatever the error type.
 */
package com.jaldato.newcomics.reader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RecommendErrorListener implements Response.ErrorListener {
    final RecommendActivity activity;

    RecommendErrorListener(RecommendActivity recommendActivity) {
        this.activity = recommendActivity;
    }

    public void onErrorResponse(VolleyError volleyError) {
        this.activity.loadFromCache();
    }
}
