/*
 * Volley error handler for a feedback send: it shows the loading layout in its error state and
 * clears the activity's sending flag.
 */
package com.jaldato.newcomics.setting;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaldato.newcomics.util.LoadingViews;

class FeedbackSendErrorListener implements Response.ErrorListener {

    final FeedbackActivity activity;

    FeedbackSendErrorListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingLayout.setVisibility(View.VISIBLE);
        LoadingViews.showErrorState(activity, activity.loadingLayout,
                activity.loadingImage, activity.loadingText);
        // The success path also resets this flag, so the flag does not stay set after either
        // outcome.
        activity.sending = false;
    }
}
