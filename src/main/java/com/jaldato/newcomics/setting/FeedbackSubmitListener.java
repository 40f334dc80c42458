/*
 * Click handler that shows the loading state and then posts a FeedbackSubmitTask on the activity's
 * delay handler.
 */
package com.jaldato.newcomics.setting;

import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

class FeedbackSubmitListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoadingViews.showLoading(activity, activity.loadingLayout,
                activity.loadingImage, activity.loadingText, null);
        // The delay is 2000 ms, so the request starts two seconds after the tap.
        activity.delayHandler.postDelayed(new FeedbackSubmitTask(this), 2000L);
    }
}
