package com.jaldato.newcomics.home;

import com.jaldato.newcomics.api.ApiRequests;

class RefreshCallback implements ApiRequests.ApiCallback {
    final RefreshRequestTask refreshRequest;

    RefreshCallback(RefreshRequestTask refreshRequest) {
        this.refreshRequest = refreshRequest;
    }

    @Override
    public void onSuccess() {
        // Success is signalled as MSG_UPDATE on HomeActivity's static handler. Failure shows the
        // error state.
        HomeActivity.messageHandler.obtainMessageWhat(HomeActivity.MSG_UPDATE)
                .sendToTarget();
    }

    @Override
    public void onFailure() {
        this.refreshRequest.refreshClick.activity.showErrorState();
    }
}
