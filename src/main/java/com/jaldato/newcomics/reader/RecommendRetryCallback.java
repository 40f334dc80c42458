/*
 * Ends the retry chain started by RecommendRetryClickListener: on failure it puts the error state
 * back on the loading page. It reaches the activity through two outer links, first the runnable
 * and then the click listener.
 */
package com.jaldato.newcomics.reader;

import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.util.LoadingViews;

class RecommendRetryCallback implements ApiRequests.ApiCallback {
    final RecommendRetryRunnable outer;

    RecommendRetryCallback(RecommendRetryRunnable recommendRetryRunnable) {
        this.outer = recommendRetryRunnable;
    }

    /**
     * Success only posts REFRESH_RECOMMEND to mainHandler. The handler decides what runs next.
     */
    public void onSuccess() {
        this.outer.outer.activity.mainHandler.obtainMessageWhat(RecommendActivity.REFRESH_RECOMMEND).sendToTarget();
    }

    public void onFailure() {
        LoadingViews.showErrorState(this.outer.outer.activity, this.outer.outer.activity.loadingPage, this.outer.outer.activity.loadingImg, this.outer.outer.activity.loadingText);
    }
}
