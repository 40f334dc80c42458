/*
 * Turns the app's subscription broadcast into message 2 on ComicMoreActivity's messageDispatcher,
 * so the refresh runs wherever that dispatcher handles messages.
 */
package com.cf.xinmanhua.onlinestore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On a new-subscription broadcast, asks ComicMoreActivity to refresh its list (message 2).
 */
class SubscribeBroadcastReceiver extends BroadcastReceiver {

    final ComicMoreActivity activity;

    SubscribeBroadcastReceiver(ComicMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action or a missing dispatcher drops the broadcast.
        if ("com.cf.xinmanhua.subscribe".equals(intent.getAction()) && activity.messageDispatcher != null) {
            activity.messageDispatcher.obtainMessageWhat(2).sendToTarget();
        }
    }
}
