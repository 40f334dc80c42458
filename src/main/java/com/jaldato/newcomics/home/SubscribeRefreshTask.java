/*
 * Runs on the fragment's handler and switches the subscription list into selection mode, setting
 * the adapter flag before calling onEnterEditMode, so cover taps toggle selection from then on.
 */
package com.jaldato.newcomics.home;

class SubscribeRefreshTask implements Runnable {
    final SubscribeRefreshListener owner;

    SubscribeRefreshTask(SubscribeRefreshListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.fragment.adapter.selectMode = true;
        owner.fragment.onEnterEditMode();
    }
}
