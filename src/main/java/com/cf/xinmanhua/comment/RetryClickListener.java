/*
 * When the loading image is tapped, puts the loading page back into its loading state and
 * schedules a RetryRunnable on retryHandler two seconds later.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

class RetryClickListener implements View.OnClickListener {
    final TopicCommentActivity activity;

    RetryClickListener(TopicCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoadingViews.showLoading(activity, activity.loadingPage, activity.loadingImage, activity.loadingTip, activity.loadingAnimation);
        activity.retryHandler.postDelayed(new RetryRunnable(this), 2000);
    }
}
