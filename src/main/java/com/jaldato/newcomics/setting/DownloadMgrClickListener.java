/*
 * Opens the user management screen on a chosen page when the settings download row is clicked; the
 * page is picked through the start_index extra.
 */
package com.jaldato.newcomics.setting;

import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.user.UserManageActivity;

class DownloadMgrClickListener implements View.OnClickListener {
    final SettingActivity activity;
       DownloadMgrClickListener(SettingActivity myActivity) {
        activity = myActivity;
    }

    @Override
    public void onClick(View arg0) {
        // The download list is ComicDownloadMgrActivity, the fourth page of UserManageActivity.
        Intent intent = new Intent(activity, UserManageActivity.class).putExtra("start_index", 3);
        activity.startActivity(intent);
    }
}
