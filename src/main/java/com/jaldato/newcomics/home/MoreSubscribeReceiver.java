package com.jaldato.newcomics.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells MoreComicActivity that a subscription changed, so its list redraws the subscribe state.
 */
class MoreSubscribeReceiver extends BroadcastReceiver {
    final MoreComicActivity activity;

    MoreSubscribeReceiver(MoreComicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.cf.xinmanhua.subscribe".equals(intent.getAction()) && activity.handler != null) {
            // Message 2 re-reads the stored states and redraws the list.
            activity.handler.obtainMessageWhat(2).sendToTarget();
        }
    }
}
