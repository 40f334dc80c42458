/*
 * Runnable that restores the home scroll view to its saved vertical offset, which is not
 * necessarily the top.
 */
package com.jaldato.newcomics.home;

class ScrollToTopTask implements Runnable {
    final HomeActivity activity;

    ScrollToTopTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.scrollView.scrollTo(0, this.activity.savedScrollY);
    }
}
