/*
 * Does the same as the sign-in result check, but tests the dataLoaded flag instead.
 * SigninDataCallback and SigninHideCallback set that flag, and while it is still false the shared
 * loading page is shown in its error state.
 */
package com.cf.xinmanhua.signin;

import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

class LoadingResponseRunnable implements Runnable {
    final SigninWithH5Activity activity;
    LoadingResponseRunnable(SigninWithH5Activity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        if (!SigninWithH5Activity.dataLoaded) {
            SigninWithH5Activity.loadingPage.setVisibility(View.VISIBLE);
            LoadingViews.showErrorState(activity, SigninWithH5Activity.loadingPage,
                    activity.loadingImage, activity.loadingText);
        }
    }
}
