/*
 * Delayed check that, if no detail answer has set the activity's updating flag by the time it
 * runs, stops the loading animation when there is one and shows the error state.
 */
package com.jaldato.newcomics.detail;

import com.jaldato.newcomics.util.LoadingViews;

class DetailRetryRunnable implements Runnable {
    final DetailActivity activity;

    DetailRetryRunnable(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!this.activity.updating) {
            if (this.activity.loadingAnimation != null) {
                this.activity.loadingAnimation.stop();
            }
            LoadingViews.showErrorState(this.activity, this.activity.loadingPage,
                    this.activity.loadingImage, this.activity.loadingText);
        }
    }
}
