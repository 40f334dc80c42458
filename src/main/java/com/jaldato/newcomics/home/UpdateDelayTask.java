/*
 * Posted 1200 ms after a main page response; it makes the fragment's refresh layout start
 * returning to the top.
 */
package com.jaldato.newcomics.home;

class UpdateDelayTask implements Runnable {
    final UpdateMainpageListener owner;

    UpdateDelayTask(UpdateMainpageListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.refreshLayout.startReturnToTop();
    }
}
