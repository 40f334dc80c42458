/*
 * Runnable that requests the common config and passes a FeedbackSubmitCallback wrapping this task,
 * so the callback can reach the activity.
 */
package com.jaldato.newcomics.setting;

import com.jaldato.newcomics.api.ApiRequests;

class FeedbackSubmitTask implements Runnable {

    final FeedbackSubmitListener listener;

    FeedbackSubmitTask(FeedbackSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ApiRequests
                .requestCommonConfigWithCallback(new FeedbackSubmitCallback(this));
    }
}
