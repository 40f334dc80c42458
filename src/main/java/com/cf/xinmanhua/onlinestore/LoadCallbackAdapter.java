/*
 * Receives the outcome of the config request that DelayedLoadRunnable starts and reaches the
 * activity through that runnable and its refresh listener; a failure shows the load error view.
 */
package com.cf.xinmanhua.onlinestore;

import com.jaldato.newcomics.api.ApiRequests;

class LoadCallbackAdapter implements ApiRequests.ApiCallback {

    final DelayedLoadRunnable parent;

    LoadCallbackAdapter(DelayedLoadRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        // On success this sends HANDLE_ON_CREATE to mainHandler. SubscribeReceiver sends
        // HANDLE_MODE_SHOW.
        parent.parent.activity.mainHandler.obtainMessageWhat(OnlineStoreActivity.HANDLE_ON_CREATE).sendToTarget();
    }

    @Override
    public void onFailure() {
        parent.parent.activity.showLoadError();
    }
}
