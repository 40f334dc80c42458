/*
 * Retry handler for the records loading page: a tap shows the loading state with no animation
 * drawable, and two seconds later runs DelayedLoadRunnable, whose LoadCallback finishes the
 * reload.
 */
package com.cf.xinmanhua.signin;

import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

class SigninRecordsClickListener implements View.OnClickListener {
    final SigninRecordsActivity activity;

    SigninRecordsClickListener(SigninRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 加载显示提示信息
        LoadingViews.showLoading(activity, activity.loadingPage,
                activity.loadingView, activity.loadingText, null);

        activity.delayHandler.postDelayed(new DelayedLoadRunnable(
                this), 2000);
    }
}
