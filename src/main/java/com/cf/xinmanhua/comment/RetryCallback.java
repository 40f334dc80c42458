/*
 * Finishes a retry started by RetryRunnable. Once the common config loads it sends message 1 to
 * the activity's mainHandler, which reloads the comments; on failure it puts the loading page back
 * into its error state.
 */
package com.cf.xinmanhua.comment;

import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.util.LoadingViews;

class RetryCallback implements ApiRequests.ApiCallback {
    final RetryRunnable retryTask;

    RetryCallback(RetryRunnable retryTask) {
        this.retryTask = retryTask;
    }

    @Override
    public void onSuccess() {
        retryTask.retryListener.activity.mainHandler.obtainMessageWhat(1).sendToTarget();
    }

    @Override
    public void onFailure() {
        LoadingViews.showErrorState(retryTask.retryListener.activity, retryTask.retryListener.activity.loadingPage, retryTask.retryListener.activity.loadingImage, retryTask.retryListener.activity.loadingTip);
    }
}
