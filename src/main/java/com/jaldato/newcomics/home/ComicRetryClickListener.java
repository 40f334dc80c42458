/*
 * Retry click handler: a tap calls the home activity's initViews again, the same as the reload
 * listener.
 */
package com.jaldato.newcomics.home;

import android.view.View;

class ComicRetryClickListener implements View.OnClickListener {
    final HomeComicActivity activity;

    ComicRetryClickListener(HomeComicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.initViews();
    }
}
