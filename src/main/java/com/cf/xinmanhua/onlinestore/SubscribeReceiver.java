/*
 * Listens for the subscribe broadcast and asks the store activity's main handler to refresh the
 * display mode.
 */
package com.cf.xinmanhua.onlinestore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jaldato.newcomics.MyApplication;

class SubscribeReceiver extends BroadcastReceiver {

    final OnlineStoreActivity activity;

    SubscribeReceiver(OnlineStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast is ignored while MyApplication.homeActivity is null, so no message is sent
        // in that case.
        if (intent.getAction().equals("com.cf.xinmanhua.subscribe") && MyApplication.homeActivity != null) {
            Log.d("detail", "商城首页收到通知广播");
            // This sends HANDLE_MODE_SHOW. A successful config reload in LoadCallbackAdapter sends
            // HANDLE_ON_CREATE.
            activity.mainHandler.obtainMessageWhat(OnlineStoreActivity.HANDLE_MODE_SHOW).sendToTarget();
        }
    }
}
