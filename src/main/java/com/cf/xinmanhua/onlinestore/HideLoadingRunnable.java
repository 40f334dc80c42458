/*
 * StoreResponseListener posts this one second after a successful parse; it hides the loading page
 * and then builds the store views from the parsed data.
 */
package com.cf.xinmanhua.onlinestore;

import android.view.View;

class HideLoadingRunnable implements Runnable {
    final StoreResponseListener parent;

    HideLoadingRunnable(StoreResponseListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // 隐藏loading
        parent.activity.loadingPage.setVisibility(View.GONE);
        parent.activity.setupViews();
    }
}
