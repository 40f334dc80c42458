/*
 * Runs 1.2 seconds after a pull-refresh response and starts the header's return to the top.
 */
package com.jaldato.newcomics.home;

class HotPageFinishTask implements Runnable {
    final HotPageDelayedResponseListener listener;

    HotPageFinishTask(HotPageDelayedResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.pullRefreshLayout.startReturnToTop();
    }
}
