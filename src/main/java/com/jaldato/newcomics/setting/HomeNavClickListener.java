/*
 * Leaves settings for the home screen: it starts HomeComicActivity with an activityCode extra,
 * then finishes settings so it is not kept behind home.
 */
package com.jaldato.newcomics.setting;

import android.content.Intent;
import android.view.View;

import com.jaldato.newcomics.home.HomeComicActivity;

class HomeNavClickListener implements View.OnClickListener {
    final SettingActivity activity;

    HomeNavClickListener(SettingActivity myActivity) {
        activity = myActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HomeComicActivity.class);
        // Put as a long (106L), so the receiver has to read it as a long extra.
        intent.putExtra("activityCode", 106L);
        activity.startActivity(intent);
        activity.finish();
    }
}
