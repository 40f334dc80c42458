/*
 * When run, animates the store scroll view back to offset 0, 0.
 */
package com.cf.xinmanhua.onlinestore;

class ScrollToTopRunnable implements Runnable {
    final OnlineStoreActivity activity;

    ScrollToTopRunnable(OnlineStoreActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.scrollView.smoothScrollTo(0, 0);
    }
}
