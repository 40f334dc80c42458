package com.jaldato.newcomics.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the reader's status bar current: the clock on each minute tick, the battery gauge on
 * battery changes and the network label on connectivity changes.
 */
class StatusReceiver extends BroadcastReceiver {
    final BaseReaderActivity activity;

    StatusReceiver(BaseReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.intent.action.TIME_TICK".equals(action)) {
            activity.updateClock();
        } else if ("android.intent.action.BATTERY_CHANGED".equals(action)) {
            int level = intent.getIntExtra("level", 100);
            int scale = intent.getIntExtra("scale", 100);
            activity.updatePowerState(scale > 0 ? level * 100 / scale : level);
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            activity.updateNetworkState();
        }
    }
}
