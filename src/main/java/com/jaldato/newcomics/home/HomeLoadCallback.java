/*
 * Handles the common-config result of a home refresh. Success loads home content, refreshes unread
 * dots, puts the pull header in state 3 and posts DelayedHomeRefresh to run one second later.
 * Failure shows the error state.
 */
package com.jaldato.newcomics.home;

import com.cf.xinmanhua.notice.UnreadDotManager;
import com.jaldato.newcomics.api.ApiRequests;

class HomeLoadCallback implements ApiRequests.ApiCallback {

    final HomeRefreshRunnable runner;

    HomeLoadCallback(HomeRefreshRunnable parent) {
        runner = parent;
    }

    @Override
    public void onSuccess() {
        // 去拉取首页信息
        runner.activity.loadHomeContent();
        UnreadDotManager.refreshUnreadState();
        runner.activity.scrollView.header.setState(3);
        runner.activity.hoverHandler.removeCallbacks(null);
        // DelayedHomeRefresh calls hideBannerAfterError after 1000 ms on networkHandler.
        runner.activity.networkHandler.postDelayed(new DelayedHomeRefresh(this), 1000);
    }

    @Override
    public void onFailure() {
        runner.activity.showErrorState();
    }
}
