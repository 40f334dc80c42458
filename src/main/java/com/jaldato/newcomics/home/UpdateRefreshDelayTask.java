/*
 * Runs after the retry delay and requests the common config, passing an UpdateRefreshCallback that
 * chooses between loading the page and showing the error.
 */
package com.jaldato.newcomics.home;

import com.jaldato.newcomics.api.ApiRequests;

class UpdateRefreshDelayTask implements Runnable {
    final UpdateRefreshClickListener owner;

    UpdateRefreshDelayTask(UpdateRefreshClickListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        ApiRequests.requestCommonConfigWithCallback(new UpdateRefreshCallback(this));
    }
}
