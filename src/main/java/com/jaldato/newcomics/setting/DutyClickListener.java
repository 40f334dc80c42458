/*
 * Launches DutyActivity from the settings activity held since construction whenever the bound view
 * is clicked.
 */
package com.jaldato.newcomics.setting;

import android.content.Intent;
import android.view.View;

class DutyClickListener implements View.OnClickListener {
    final SettingActivity activity;

      DutyClickListener(SettingActivity myActivity) {
        activity = myActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, DutyActivity.class);
        activity.startActivity(intent);
    }
}
