package com.jaldato.newcomics.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the sent-comment broadcast on the old home screen and has the week list redrawn.
 */
class CommentReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    CommentReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.cf.xinmanhua.sendcomment".equals(intent.getAction())
                && com.jaldato.newcomics.MyApplication.homeActivity != null && HomeActivity.messageHandler != null) {
            HomeActivity.messageHandler.obtainMessageWhat(HomeActivity.MSG_REFRESH_LIST).sendToTarget();
        }
    }
}
