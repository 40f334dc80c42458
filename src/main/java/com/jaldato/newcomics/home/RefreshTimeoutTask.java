package com.jaldato.newcomics.home;

/**
 * Ends a pull refresh of the old home screen that got no answer within the timeout.
 */
class RefreshTimeoutTask implements Runnable {
    final HomeActivity activity;

    RefreshTimeoutTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideBannerAfterError();
    }
}
