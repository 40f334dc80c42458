package com.jaldato.newcomics.setting;

import android.content.Intent;
import android.view.View;

/**
 * Opens the comic download manager. Settings stays on the back stack.
 */
class DownloadMgrClickListener implements View.OnClickListener {
    final SettingActivity activity;
       DownloadMgrClickListener(SettingActivity myActivity) {
        activity = myActivity;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(activity,
                ComicDownloadMgrActivity.class);
        activity.startActivity(intent);
    }
}
