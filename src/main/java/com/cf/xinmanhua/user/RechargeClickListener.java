/*
 * On click, shows the recharge page's loading views. After 2000 ms it runs an AccountInfoLoadTask
 * through the activity's timeoutHandler, giving the task this listener.
 */
package com.cf.xinmanhua.user;

import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

class RechargeClickListener implements View.OnClickListener {

    final RechargeActivity activity;

    RechargeClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        LoadingViews.showLoading(activity, activity.loadingPage, activity.loadingIcon, activity.loadingText, activity.loadingAnimation);
        activity.timeoutHandler.postDelayed(new AccountInfoLoadTask(this), 2000L);
    }
}
