/*
 * Restarts the store load on a tap: it shows the loading animation at once, then runs
 * DelayedLoadRunnable on retryHandler after 2000 ms.
 */
package com.cf.xinmanhua.onlinestore;

import android.view.View;

/**
 * 商城点刷新点击事件
 * */
class RefreshClickListener implements View.OnClickListener {
    final OnlineStoreActivity activity;

    RefreshClickListener(OnlineStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLoadingAnimation();
        activity.retryHandler.postDelayed(new DelayedLoadRunnable(this), 2000);
    }
}
