/*
 * Receives the outcome of the config request made by DelayedLoadRunnable for the records screen:
 * success sends message 1 to the activity's main handler, and failure turns the loading page into
 * its error state.
 */
package com.cf.xinmanhua.signin;

import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.util.LoadingViews;

class LoadCallback implements ApiRequests.ApiCallback {
    final DelayedLoadRunnable runnable;

    LoadCallback(DelayedLoadRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onSuccess() {
        // The activity is reached through the runnable and then its click listener.
        runnable.clickListener.activity.mainHandler.obtainMessageWhat(1)
                .sendToTarget();
    }

    @Override
    public void onFailure() {
        LoadingViews.showErrorState(runnable.clickListener.activity,
                runnable.clickListener.activity.loadingPage,
                runnable.clickListener.activity.loadingView,
                runnable.clickListener.activity.loadingText);

    }
}
