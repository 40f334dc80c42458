/*
 * Click handler that sends the home activity's whole task to the background instead of finishing
 * the activity.
 */
package com.jaldato.newcomics.home;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final HomeComicActivity activity;

    BackClickListener(HomeComicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.moveTaskToBack(true);
    }
}
