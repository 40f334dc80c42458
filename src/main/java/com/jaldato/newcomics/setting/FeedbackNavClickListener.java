/*
 * Starts FeedbackActivity from the settings activity on each click; settings is not finished, so
 * back returns to it.
 */
package com.jaldato.newcomics.setting;

import android.content.Intent;
import android.view.View;

class FeedbackNavClickListener implements View.OnClickListener {
    final SettingActivity activity;
    FeedbackNavClickListener(SettingActivity myActivity) {
        activity = myActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);

    }
}
