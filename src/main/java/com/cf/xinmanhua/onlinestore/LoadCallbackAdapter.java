package com.cf.xinmanhua.onlinestore;

import com.jaldato.newcomics.api.ApiRequests;

class LoadCallbackAdapter implements ApiRequests.ApiCallback {

    final DelayedLoadRunnable parent;

    LoadCallbackAdapter(DelayedLoadRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        // On success this sends 1 to mainHandler. SubscribeReceiver sends 2.
        parent.parent.activity.mainHandler.obtainMessageWhat(1).sendToTarget();
    }

    @Override
    public void onFailure() {
        // A failed config request shows the same load error as a failed store response.
        parent.parent.activity.showLoadError();
    }
}
