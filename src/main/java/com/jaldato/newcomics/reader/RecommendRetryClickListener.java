/*
 * Retry button handler: it shows the loading animation at once, then after 2000 ms on sideHandler
 * runs RecommendRetryRunnable to request the common config.
 */
package com.jaldato.newcomics.reader;

import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

class RecommendRetryClickListener implements View.OnClickListener {
    final RecommendActivity activity;

    RecommendRetryClickListener(RecommendActivity recommendActivity) {
        this.activity = recommendActivity;
    }

    public void onClick(View view) {
        LoadingViews.showLoading(this.activity, this.activity.loadingPage, this.activity.loadingImg, this.activity.loadingText, this.activity.loadingAnim);
        this.activity.sideHandler.postDelayed(new RecommendRetryRunnable(this), 2000L);
    }
}
