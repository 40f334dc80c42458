/*
 * Runnable that HomeLoadCallback posts one second after success. It reaches the activity through
 * the callback's runner and calls hideBannerAfterError.
 */
package com.jaldato.newcomics.home;

class DelayedHomeRefresh implements Runnable {

    final HomeLoadCallback callback;

    DelayedHomeRefresh(HomeLoadCallback parent) {
        callback = parent;
    }

    @Override
    public void run() {
        callback.runner.activity.hideBannerAfterError();
    }

}
