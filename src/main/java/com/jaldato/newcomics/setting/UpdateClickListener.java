/*
 * Checks for an app update on click. The row is disabled first, and EnableUpdateRunnable
 * re-enables it a second later, so repeated taps are blocked in between.
 */
package com.jaldato.newcomics.setting;

import android.view.View;

import com.jaldato.newcomics.util.AppHelper;

class UpdateClickListener implements View.OnClickListener {
    final SettingActivity activity;
    UpdateClickListener(SettingActivity myActivity) {
        activity = myActivity;
    }

    @Override
    public void onClick(View v) {
        v.setEnabled(false);
        AppHelper.checkUpdate(activity, true);
        activity.releaser.postDelayed(new EnableUpdateRunnable(this), 1000L);
    }
}
