/*
 * Config callback for a pull refresh. On success the fragment loads its next page and then the
 * banner reloads. On failure the pull header returns to the top.
 */
package com.jaldato.newcomics.home;

import com.jaldato.newcomics.api.ApiRequests;

class HotPageLoadCallback implements ApiRequests.ApiCallback {
    final HotPageRefreshAction pullAction;

    HotPageLoadCallback(HotPageRefreshAction pullAction) {
        this.pullAction = pullAction;
    }

    @Override
    public void onSuccess() {
        this.pullAction.fragment.loadNextPage();
        this.pullAction.fragment.pageAdapter.loadBanner();
    }

    @Override
    public void onFailure() {
        this.pullAction.fragment.pullRefreshLayout.startReturnToTop();
    }
}
