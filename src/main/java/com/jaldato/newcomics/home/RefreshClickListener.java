/*
 * Refresh button handler for the home activity. It shows loading, then after 2 seconds posts a
 * task that requests the common config.
 */
package com.jaldato.newcomics.home;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final HomeActivity activity;

    RefreshClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showLoading();
        this.activity.delayHandler.postDelayed(new RefreshRequestTask(this),
                2000);
    }
}
