/*
 * Opens the subscription page of UserManageActivity for a result with request code 2, and stores
 * the settings activity in a static field.
 */
package com.jaldato.newcomics.setting;

import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.user.UserManageActivity;
import com.jaldato.newcomics.MyApplication;

class SubscribeClickListener implements View.OnClickListener {
    final SettingActivity activity;
      SubscribeClickListener(SettingActivity myActivity) {
        activity = myActivity;
    }

    @Override
    public void onClick(View view) {
        // The subscription list is MySubcribeActivity, the third page of UserManageActivity.
        Intent intent = new Intent(activity, UserManageActivity.class).putExtra("start_index", 2);
        activity.startActivityForResult(intent, 2);
        // SubscribeItemClickListener reads this static field to close settings when a comic is
        // opened from the list.
        MyApplication.settingActivity = activity;
    }
}
