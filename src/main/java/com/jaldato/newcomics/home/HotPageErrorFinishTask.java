/*
 * Delayed step of the pull-refresh error path that starts the header's return to the top.
 */
package com.jaldato.newcomics.home;

class HotPageErrorFinishTask implements Runnable {
    final HotPageDelayedErrorListener listener;

    HotPageErrorFinishTask(HotPageDelayedErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.pullRefreshLayout.startReturnToTop();
    }
}
