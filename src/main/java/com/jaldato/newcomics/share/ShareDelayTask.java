/*
 * Schedules ShareHelper.awardRunnable on ShareHelper.awardTracker one second after it runs;
 * ShareResultListener uses it as a barrier action.
 */
package com.jaldato.newcomics.share;

class ShareDelayTask implements Runnable {
    final ShareResultListener owner;
    ShareDelayTask(ShareResultListener shareResultListener) {
        owner = shareResultListener;
    }

    @Override
    public void run() {
        ShareHelper.awardTracker.postDelayed(ShareHelper.awardRunnable, 1000L);
    }
}
