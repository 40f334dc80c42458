/*
 * Click handler that closes the AboutActivity it was given, whichever view was tapped.
 */
package com.jaldato.newcomics.setting;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutCloseListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
