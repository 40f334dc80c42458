/*
 * Delayed task that requests the common config. It hands the outcome to HotPageRefreshCallback,
 * which reaches the fragment through this task.
 */
package com.jaldato.newcomics.home;

import com.jaldato.newcomics.api.ApiRequests;

class HotPageRefreshTask implements Runnable {
    final HotPageRefreshClickListener clickListener;

    HotPageRefreshTask(HotPageRefreshClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        ApiRequests.requestCommonConfigWithCallback(new HotPageRefreshCallback(this));
    }
}
