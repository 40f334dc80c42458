/*
 * Passes each click to DialogHelper.shareApp, giving it the settings activity held since
 * construction.
 */
package com.jaldato.newcomics.setting;

import android.view.View;

import com.jaldato.newcomics.common.DialogHelper;

class RateAppClickListener implements View.OnClickListener {
    final SettingActivity activity;
    RateAppClickListener(SettingActivity myActivity) {
        activity = myActivity;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.shareApp(activity);
    }
}
