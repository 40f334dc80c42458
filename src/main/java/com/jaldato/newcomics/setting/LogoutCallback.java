/*
 * Runs once the login manager reports that logout is done. It hides the settings logout button and
 * its divider line, sends the user to the home screen with activityCode 106, and finishes
 * settings; the activity is reached through two outer links.
 */
package com.jaldato.newcomics.setting;

import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.callback.DoneListener;
import com.jaldato.newcomics.home.HomeComicActivity;

class LogoutCallback implements DoneListener {
    final LogoutConfirmListener outer;
    LogoutCallback(LogoutConfirmListener outer) {
        this.outer = outer;
    }

    @Override
    public void onFinished() {
        outer.outer.activity.logoutButton.setVisibility(View.GONE);
        outer.outer.activity.logoutLine.setVisibility(View.GONE);
        Intent intent = new Intent(outer.outer.activity, HomeComicActivity.class);
        intent.putExtra("activityCode", 106L);
        outer.outer.activity.startActivity(intent);
        outer.outer.activity.finish();
    }
}
