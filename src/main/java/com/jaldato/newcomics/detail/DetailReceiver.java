package com.jaldato.newcomics.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The type Detail receiver.
 */
class DetailReceiver extends BroadcastReceiver {

    /**
     * Instantiates a new Detail receiver.
     *
     * @param activity the activity
     */
    DetailReceiver(DetailActivity activity) {
        super();
        this.activity = activity;
    }

    final DetailActivity activity;

    /**
     * Only broadcasts about the comic currently shown are acted on, and a missing "wid" extra
     * reads as 0. A comment reload also needs "refresh" to be true.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("com.cf.xinmanhua.subscribe")) {

            int wid = intent.getIntExtra("wid", 0);
            if (wid == activity.comicInfo.id) {
                activity.loadRemote(wid);
            }
        } else if (action.equals("com.cf.xinmanhua.sendcomment")) {
            int wid = intent.getIntExtra("wid", 0);
            boolean refresh = intent.getBooleanExtra("refresh", false);
            if (wid == activity.comicInfo.id && refresh) {
                // The detail UI is null until it is built, so a comment broadcast that arrives
                // before then is dropped.
                if (activity.detailUi != null) activity.detailUi.commentController.loadComments();
            }
        }
    }
}
