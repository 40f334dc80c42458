package com.jaldato.newcomics.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jaldato.newcomics.MyApplication;

class SubscribeReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    SubscribeReceiver(HomeActivity parent) {
        activity = parent;
    }

    @Override
    public void onReceive(Context arg0, Intent arg1) {
        // Acts only on the subscribe action and only while MyApplication.homeActivity is set. It
        // then sends MSG_REFRESH_LIST through the static handler.
        if (arg1.getAction().equals("com.cf.xinmanhua.subscribe")
                && MyApplication.homeActivity != null) {
            Log.d("detail", "首页收到通知广播");
            HomeActivity.messageHandler.obtainMessageWhat(HomeActivity.MSG_REFRESH_LIST).sendToTarget();
        }
    }
}
