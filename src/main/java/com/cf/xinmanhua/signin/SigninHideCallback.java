/*
 * Works like SigninDataCallback without the success tip: it sets dataLoaded so
 * LoadingResponseRunnable stays quiet, then hides the loading page.
 */
package com.cf.xinmanhua.signin;

import android.view.View;

import com.cf.xinmanhua.jsbridge.ResponseCallback;

class SigninHideCallback implements ResponseCallback {
    @Override
    public void onResponse(String data) {
        SigninWithH5Activity.dataLoaded = true;
        SigninWithH5Activity.loadingPage.setVisibility(View.GONE);
    }
}
