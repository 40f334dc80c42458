/*
 * Callback for the common-config request that FeedbackSubmitTask starts. Success posts message 1
 * to the activity's handler; failure puts the activity's loading layout into its error state.
 */
package com.jaldato.newcomics.setting;

import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.util.LoadingViews;

class FeedbackSubmitCallback implements ApiRequests.ApiCallback {

    final FeedbackSubmitTask task;

    FeedbackSubmitCallback(FeedbackSubmitTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess() {
        // The activity is reached through the task and its listener, so both links must be set.
        task.listener.activity.handler.obtainMessageWhat(1)
                .sendToTarget();
    }

    @Override
    public void onFailure() {
        LoadingViews.showErrorState(task.listener.activity,
                task.listener.activity.loadingLayout,
                task.listener.activity.loadingImage,
                task.listener.activity.loadingText);
    }
}
