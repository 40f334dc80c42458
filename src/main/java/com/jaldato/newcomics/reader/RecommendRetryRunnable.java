/*
 * Runs the delayed retry by requesting the common config; RecommendRetryCallback decides what
 * follows on success or failure.
 */
package com.jaldato.newcomics.reader;

import com.jaldato.newcomics.api.ApiRequests;

class RecommendRetryRunnable implements Runnable {
    final RecommendRetryClickListener outer;

    RecommendRetryRunnable(RecommendRetryClickListener recommendRetryClickListener) {
        this.outer = recommendRetryClickListener;
    }

    public void run() {
        ApiRequests.requestCommonConfigWithCallback(new RecommendRetryCallback(this));
    }
}
