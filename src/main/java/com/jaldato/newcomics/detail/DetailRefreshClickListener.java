package com.jaldato.newcomics.detail;

import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

/**
 * The type Detail refresh click listener.
 */
class DetailRefreshClickListener implements View.OnClickListener {

    /**
     * Instantiates a new Detail refresh click listener.
     *
     * @param activity the activity
     */
    DetailRefreshClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The Activity.
     */
    final DetailActivity activity;

    /**
     * Shows the loading state at once and starts the config request 2000 ms later. Each tap
     * schedules its own delayed request.
     */
    @Override
    public void onClick(View v) {
        LoadingViews.showLoading(activity, activity.loadingPage, activity.loadingImage,
                activity.loadingText, activity.loadingAnimation);
        activity.delayedTasks.postDelayed(new RefreshDelayRunnable(this), 2000L);
    }
}
