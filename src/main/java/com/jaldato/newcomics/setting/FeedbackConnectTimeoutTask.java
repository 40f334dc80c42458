/*
 * Delayed check on a feedback send: if the send has not been marked done, it cancels the loading
 * dialog and shows a connection-failure toast.
 */
package com.jaldato.newcomics.setting;

import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;

class FeedbackConnectTimeoutTask implements Runnable {

    final FeedbackActivity activity;

    FeedbackConnectTimeoutTask(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // FeedbackSendResponseListener sets sendDone to true, so a response that arrives first
        // turns this run into a no-op.
        if (!activity.sendDone) {
            activity.loadingDialog.cancel();

            CustomToast.getInstance(activity, "连接服务失败，请重试",
                    Toast.LENGTH_SHORT).show(true,
                    R.drawable.toast_jb);
        }
    }
}
