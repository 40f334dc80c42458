/*
 * Runs a pull-to-refresh on the update page. After a one-second pause it either requests the
 * common config, whose RefreshRequestCallback reloads the page, or posts a network-error toast
 * when no network is available.
 */
package com.jaldato.newcomics.home;

import com.cf.xinmanhua.common.PullRefreshLayout;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.util.NetworkUtils;

class PullRefreshLoader implements PullRefreshLayout.PullToRefreshListener {

    final UpdatePageFragment fragment;

    PullRefreshLoader(UpdatePageFragment parent) {
        fragment = parent;
    }

    @Override
    public void onRefresh() {
        try {
            // Blocks the calling thread for one second. An interrupt is only printed, and the
            // refresh carries on.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            // 先拉取配置信息，成功后请求首页
            ApiRequests.requestCommonConfigWithCallback(new RefreshRequestCallback(this));
        } else {
            // Hands the toast and the layout reset to the fragment's handler.
            fragment.handler.post(new NetworkErrorToast(this));
        }
    }
}
