package com.jaldato.newcomics.detail;

import com.jaldato.newcomics.api.ApiRequests;

/**
 * The type Refresh delay runnable.
 */
class RefreshDelayRunnable implements Runnable {

    /**
     * Instantiates a new Refresh delay runnable.
     *
     * @param refreshClickListener the refresh click listener
     */
    RefreshDelayRunnable(DetailRefreshClickListener refreshClickListener) {
        this.refreshClick = refreshClickListener;
    }

    /**
     * The Refresh click.
     */
    final DetailRefreshClickListener refreshClick;

    /**
     * Runs on delayedTasks after the delay. The outcome of the config request is handled by
     * RefreshTaskCallback, which reaches the activity through this runnable.
     */
    @Override
    public void run() {
        ApiRequests.requestCommonConfigWithCallback(new RefreshTaskCallback(this));
    }
}
