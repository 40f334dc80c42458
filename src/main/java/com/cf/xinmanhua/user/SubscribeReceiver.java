/*
 * Passes the subscription broadcast on to the current page of UserManageActivity through
 * handleIntent, so each page decides what a subscription change means for it.
 */
package com.cf.xinmanhua.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SubscribeReceiver extends BroadcastReceiver {
    final UserManageActivity activity;

    SubscribeReceiver(UserManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A subscription change is handed to the page on show.
        if ("com.cf.xinmanhua.subscribe".equals(intent.getAction())
                && activity.currentFragment != null) {
            // Reached only while a page is set; otherwise the broadcast is dropped.
            activity.currentFragment.handleIntent(intent);
        }
    }
}
