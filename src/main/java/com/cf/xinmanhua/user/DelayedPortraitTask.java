/*
 * Runs after the portrait-save delay and requests the common config, with a PayCallbackAdapter
 * wrapping this task to receive the result.
 */
package com.cf.xinmanhua.user;

import com.jaldato.newcomics.api.ApiRequests;

class DelayedPortraitTask implements Runnable {
    final PortraitSaveClickListener parent;

    DelayedPortraitTask(PortraitSaveClickListener parent) {
        this.parent = parent;
    }
    @Override
    public void run() {
        ApiRequests.requestCommonConfigWithCallback(new PayCallbackAdapter(this));
    }
}
