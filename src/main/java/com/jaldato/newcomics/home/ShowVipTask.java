package com.jaldato.newcomics.home;

import android.view.View;

/**
 * Runs after the VIP entry animation: the VIP badge stays shown beside the portrait.
 */
class ShowVipTask implements Runnable {
    @Override
    public void run() {
        if (HomeActivity.vipBadgeImage != null) {
            HomeActivity.vipBadgeImage.setVisibility(View.VISIBLE);
        }
    }
}
