/*
 * Starts SoftwareMgrActivity from settings on click; the download and reading switch listeners and
 * the storage root actions in this package are built for that activity.
 */
package com.jaldato.newcomics.setting;

import android.content.Intent;
import android.view.View;

class SoftwareMgrClickListener implements View.OnClickListener {
    final SettingActivity activity;
    SoftwareMgrClickListener(SettingActivity myActivity) {
        activity = myActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, SoftwareMgrActivity.class);
        activity.startActivity(intent);
    }
}
