/*
 * Click handler that reruns the home activity's initViews when its view is tapped.
 */
package com.jaldato.newcomics.home;

import android.view.View;

class ComicReloadClickListener implements View.OnClickListener {
    final HomeComicActivity activity;

    ComicReloadClickListener(HomeComicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.initViews();
    }
}
