/*
 * Pull-to-refresh action for the hot page. It waits one second, then requests the common config if
 * a network is available. Without a network, it posts a toast task through the fragment's handler.
 */
package com.jaldato.newcomics.home;

import com.cf.xinmanhua.common.PullRefreshLayout;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.util.NetworkUtils;

class HotPageRefreshAction implements PullRefreshLayout.PullToRefreshListener {
    final HotPageFragment fragment;

    HotPageRefreshAction(HotPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        try {
            // This blocks the calling thread for the full second. If the wait is interrupted, the
            // stack trace is printed and the refresh continues.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            ApiRequests.requestCommonConfigWithCallback(new HotPageLoadCallback(this));
        } else {
            this.fragment.dataLoader.post(new NetworkErrorToastTask(this));
        }
    }
}
