/*
 * Checks a sign-in after a wait: if SignResultRunnable has not yet set signInPending, it closes
 * the progress dialog and shows a connection-failed toast; otherwise it does nothing.
 */
package com.cf.xinmanhua.signin;

import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;

class SignTimeoutRunnable implements Runnable {
    final SigninRecordsActivity activity;

    SignTimeoutRunnable(SigninRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.signInPending) {
            activity.progressDialog.cancel();
            CustomToast
                    .getInstance(activity, "连接服务失败，请重试",
                            Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
        }
    }
}
