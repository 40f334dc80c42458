/*
 * Marks the sign-in page data as loaded, which keeps LoadingResponseRunnable from showing its
 * error state, and hides the loading page. It shows the sign success tip only when the stored sign
 * status is Incomplete.
 */
package com.cf.xinmanhua.signin;

import android.view.View;

import com.cf.xinmanhua.jsbridge.ResponseCallback;
import com.cf.xinmanhua.task.Task;

class SigninDataCallback implements ResponseCallback {
    @Override
    public void onResponse(String data) {
        SigninWithH5Activity.dataLoaded = true;
        SigninWithH5Activity.loadingPage.setVisibility(View.GONE);
        if (Task.TaskStatus.Incomplete == SigninWithH5Activity.signStatus) {
            SigninWithH5Activity.showSignSuccessTip(SigninWithH5Activity.instance);
        }
    }
}
