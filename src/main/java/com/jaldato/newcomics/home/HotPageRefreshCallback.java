/*
 * Callback for the config request behind the hot page's refresh button. Success reloads the banner
 * and then the hot data. Failure switches the fragment's loading views to their error state.
 */
package com.jaldato.newcomics.home;

import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.util.LoadingViews;

class HotPageRefreshCallback implements ApiRequests.ApiCallback {
    final HotPageRefreshTask refreshTask;

    HotPageRefreshCallback(HotPageRefreshTask refreshTask) {
        this.refreshTask = refreshTask;
    }

    @Override
    public void onSuccess() {
        this.refreshTask.clickListener.fragment.pageAdapter.loadBanner();
        this.refreshTask.clickListener.fragment.loadHotData();
    }

    @Override
    public void onFailure() {
        LoadingViews.showErrorState(
                this.refreshTask.clickListener.fragment.getActivity(),
                this.refreshTask.clickListener.fragment.loadingPage,
                this.refreshTask.clickListener.fragment.loadingImage,
                this.refreshTask.clickListener.fragment.loadingText);
    }
}
