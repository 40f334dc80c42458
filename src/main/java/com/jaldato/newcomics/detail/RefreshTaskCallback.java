package com.jaldato.newcomics.detail;

import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.util.LoadingViews;

/**
 * The type Refresh task callback.
 */
class RefreshTaskCallback implements ApiRequests.ApiCallback {

    /**
     * Instantiates a new Refresh task callback.
     *
     * @param delayRunnable the delay runnable
     */
    RefreshTaskCallback(RefreshDelayRunnable delayRunnable) {
        this.delayRunnable = delayRunnable;
    }

    /**
     * The Delay runnable.
     */
    final RefreshDelayRunnable delayRunnable;

    /**
     * Success does not touch any views here; it hands message 1 to the activity's helper for
     * handling.
     */
    @Override
    public void onSuccess() {
        delayRunnable.refreshClick.activity.helper.obtainMessageWhat(1).sendToTarget();
    }

    /**
     * On failure the loading page switches from the loading state back to the error state.
     */
    @Override
    public void onFailure() {

        LoadingViews.showErrorState(delayRunnable.refreshClick.activity,
                delayRunnable.refreshClick.activity.loadingPage,
                delayRunnable.refreshClick.activity.loadingImage,
                delayRunnable.refreshClick.activity.loadingText);
    }
}
