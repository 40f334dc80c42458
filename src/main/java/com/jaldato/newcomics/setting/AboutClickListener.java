/*
 * Opens the about screen when the bound view is clicked, starting AboutActivity from the settings
 * activity given at construction.
 */
package com.jaldato.newcomics.setting;

import android.content.Intent;
import android.view.View;

class AboutClickListener implements View.OnClickListener {
    final SettingActivity activity;
     AboutClickListener(SettingActivity myActivity) {
        activity = myActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);

    }
}
