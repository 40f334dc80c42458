/*
 * Delayed step after a failed main page request: it tells the fragment's refresh layout to start
 * returning to the top.
 */
package com.jaldato.newcomics.home;

class UpdateErrorDelayTask implements Runnable {
    final UpdateErrorListener owner;

    UpdateErrorDelayTask(UpdateErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.refreshLayout.startReturnToTop();
    }
}
