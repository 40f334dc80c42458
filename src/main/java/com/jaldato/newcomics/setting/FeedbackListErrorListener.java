/*
 * Volley error handler for the feedback-list request: any failure makes the activity show its
 * initial view, and the error details are ignored.
 */
package com.jaldato.newcomics.setting;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FeedbackListErrorListener implements Response.ErrorListener {

    final FeedbackActivity activity;

    FeedbackListErrorListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showInitialView();
    }
}
