package com.cf.xinmanhua.user;

import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

/**
 * Shows the loading overlay at once, then reloads the common config after a fixed 2000 ms delay on the
 * activity's handler.
 */
class PortraitSaveClickListener implements View.OnClickListener {
    final ModifyPortraitActivity activity;

    PortraitSaveClickListener(ModifyPortraitActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        LoadingViews.showLoading(activity, activity.loadingLayout, activity.loadingImage, activity.loadingText, activity.loadingAnimation);

        activity.handler.postDelayed(new DelayedPortraitTask(this), 2000L);
    }
}
