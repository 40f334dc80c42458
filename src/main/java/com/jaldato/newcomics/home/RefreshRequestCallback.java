/*
 * Ends a pull refresh once the config request returns. Success reloads the main page and finishes
 * the refresh, and failure only returns the layout to the top.
 */
package com.jaldato.newcomics.home;

import com.jaldato.newcomics.api.ApiRequests;

class RefreshRequestCallback implements ApiRequests.ApiCallback {

    final PullRefreshLoader refresher;

    RefreshRequestCallback(PullRefreshLoader parent) {
        refresher = parent;
    }

    @Override
    public void onSuccess() {
        // The reload starts before finishRefresh closes the refresh.
        refresher.fragment.loadPage(refresher.fragment.getMainPageUrl());
        refresher.fragment.finishRefresh();
    }

    @Override
    public void onFailure() {
        refresher.fragment.refreshLayout.startReturnToTop();
    }
}
