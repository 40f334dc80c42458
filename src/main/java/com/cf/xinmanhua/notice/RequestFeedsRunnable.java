/*
 * Barrier action that runs after the notice response parses; it requests the feed list, and
 * FeedsResponseListener applies that response to the activity.
 */
package com.cf.xinmanhua.notice;

import com.jaldato.newcomics.api.ApiRequests;

class RequestFeedsRunnable implements Runnable {
    final NewsActivity activity;

    RequestFeedsRunnable(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApiRequests.requestServerDate(new FeedsResponseListener(this), null);
    }
}
