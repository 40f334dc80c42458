/*
 * Lets the user retry from the H5 sign-in loading page: a tap shows the loading animation again
 * and, two seconds later, runs DelayedFetchRunnable to ask for the config again.
 */
package com.cf.xinmanhua.signin;

import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

class SignClickListener implements View.OnClickListener {
    final SigninWithH5Activity activity;

    SignClickListener(SigninWithH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 加载显示提示信息
        LoadingViews.showLoading(activity, SigninWithH5Activity.loadingPage,
                activity.loadingImage, activity.loadingText,
                activity.loadingAnimation);
        activity.delayHandler.postDelayed(new DelayedFetchRunnable(this),
                2000);
    }
}
