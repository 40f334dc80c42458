/*
 * Requests the common configuration again; RetryCallback then reloads comments through mainHandler
 * or shows the error state again.
 */
package com.cf.xinmanhua.comment;

import com.jaldato.newcomics.api.ApiRequests;

class RetryRunnable implements Runnable {
    final RetryClickListener retryListener;

    RetryRunnable(RetryClickListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public void run() {
        ApiRequests.requestCommonConfigWithCallback(new RetryCallback(this));
    }
}
