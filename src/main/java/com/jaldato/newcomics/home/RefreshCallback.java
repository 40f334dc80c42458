package com.jaldato.newcomics.home;

import com.jaldato.newcomics.api.ApiRequests;

class RefreshCallback implements ApiRequests.ApiCallback {
    final RefreshRequestTask refreshRequest;

    RefreshCallback(RefreshRequestTask refreshRequest) {
        this.refreshRequest = refreshRequest;
    }

    @Override
    public void onSuccess() {
        // Success is signalled as message 1 on HomeActivity's static handler. Failure shows the
        // error state.
        HomeActivity.messageHandler.obtainMessageWhat(1)
                .sendToTarget();
    }

    @Override
    public void onFailure() {
        this.refreshRequest.refreshClick.activity.showErrorState();
    }
}
