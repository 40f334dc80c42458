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
        // The handler is signalled only for the subscribe action and while
        // MyApplication.homeActivity is set.
        if (intent.getAction().equals("com.cf.xinmanhua.subscribe") && MyApplication.homeActivity != null) {
            Log.d("detail", "商城首页收到通知广播");
            // This sends 2. A successful config reload in LoadCallbackAdapter sends 1.
            activity.mainHandler.obtainMessageWhat(2).sendToTarget();
        }
    }
}
