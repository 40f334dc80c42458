package com.cf.xinmanhua.comment;

import com.jaldato.newcomics.api.ApiRequests;

/**
 * Delayed retry runnable — issues the request with a callback
 */
class DelayedRefreshRunnable implements Runnable {
    final RefreshClickListener owner;

    DelayedRefreshRunnable(RefreshClickListener refreshClickListener) {
        this.owner = refreshClickListener;
    }

    @Override
    public void run() {
        // Runs on retryHandler's thread. The adapter reaches the activity through owner.owner.
        ApiRequests.requestCommonConfigWithCallback(new RefreshCallbackAdapter(this));
    }
}
