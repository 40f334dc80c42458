/*
 * Delayed task that requests the common config with a RefreshCallback. That callback reaches the
 * activity through this task's click listener.
 */
package com.jaldato.newcomics.home;

import com.jaldato.newcomics.api.ApiRequests;

class RefreshRequestTask implements Runnable {
    final RefreshClickListener refreshClick;

    RefreshRequestTask(RefreshClickListener refreshClick) {
        this.refreshClick = refreshClick;
    }

    @Override
    public void run() {
        ApiRequests.requestCommonConfigWithCallback(new RefreshCallback(this));
    }
}
