/*
 * When SigninWithH5Activity has not yet recorded a sign-in result, it reveals the shared static
 * loading page and puts it in the error state using the activity's own loading image and text.
 */
package com.cf.xinmanhua.signin;

import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

class LoadingDelayRunnable implements Runnable {
    final SigninWithH5Activity activity;
    LoadingDelayRunnable(SigninWithH5Activity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        if (!SigninWithH5Activity.resultReceived) {
            SigninWithH5Activity.loadingPage.setVisibility(View.VISIBLE);
            LoadingViews.showErrorState(activity, SigninWithH5Activity.loadingPage,
                    activity.loadingImage, activity.loadingText);
        }
    }
}
