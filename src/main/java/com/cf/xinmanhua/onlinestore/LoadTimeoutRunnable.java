/*
 * Stops the loading animation and shows the load error, unless a store response has already set
 * loadFailed to true.
 */
package com.cf.xinmanhua.onlinestore;

class LoadTimeoutRunnable implements Runnable {
    final OnlineStoreActivity activity;

    LoadTimeoutRunnable(OnlineStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.loadFailed) {
            activity.loadingAnim.stop();
            activity.showLoadError();
        }
    }
}
