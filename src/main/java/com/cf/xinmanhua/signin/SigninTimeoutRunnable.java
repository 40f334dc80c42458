/*
 * When it runs, it treats the sign-in result as received. It sets resultReceived, which stops
 * LoadingDelayRunnable from showing the error page, then has the activity apply whatever result it
 * holds.
 */
package com.cf.xinmanhua.signin;

import android.util.Log;

import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.data.ApiConfig;

class SigninTimeoutRunnable implements Runnable {
    final SigninWithH5Activity activity;
    SigninTimeoutRunnable(SigninWithH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.d("devuser0829", "getH5SignResult isTimeOut is true:");
        SigninWithH5Activity.resultReceived = true;
        activity.applySignResult();
        // The action report with code 5005 is sent only when ApiConfig.maxRetry is exactly 1.
        if (ApiConfig.maxRetry == 1) {
            ApiRequests.reportAction(5005, null, null, null);
        }
    }
}
