/*
 * Runs once the refresh delay has passed, requests the common config, and passes the result to
 * LoadCallbackAdapter, which reaches the activity through this runnable.
 */
package com.cf.xinmanhua.onlinestore;

import com.jaldato.newcomics.api.ApiRequests;

class DelayedLoadRunnable implements Runnable {
    final RefreshClickListener parent;

    DelayedLoadRunnable(RefreshClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ApiRequests.requestCommonConfigWithCallback(new LoadCallbackAdapter(this));
    }
}
