package com.jaldato.newcomics.home;

import com.jaldato.newcomics.api.ApiRequests;

class HomeRefreshRunnable implements Runnable {

    final HomeActivity activity;

    HomeRefreshRunnable(HomeActivity parent) {
        activity = parent;
    }

    @Override
    public void run() {
        // The refresh timeout is armed first. Home content only loads after the config request succeeds.
        activity.startRefreshTimeout();
        // 先拉取配置信息
        ApiRequests.requestCommonConfigWithCallback(new HomeLoadCallback(this));
    }

}
