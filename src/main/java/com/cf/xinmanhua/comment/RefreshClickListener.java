/*
 * Retry click handler for MoreCommentActivity's loading page. It switches the page to its loading
 * animation, then posts a DelayedRefreshRunnable on retryHandler to run 2000 ms later.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

/**
 * Retry click listener — shows loading and retries after 2s
 */
class RefreshClickListener implements View.OnClickListener {
    final MoreCommentActivity activity;

    RefreshClickListener(MoreCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoadingViews.showLoading(activity, activity.loadingPage,
                activity.loadingImage, activity.loadingText,
                activity.loadingAnimation);
        activity.retryHandler.postDelayed(new DelayedRefreshRunnable(this), 2000L);
    }
}
