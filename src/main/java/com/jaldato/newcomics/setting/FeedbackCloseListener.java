/*
 * Click handler that finishes the FeedbackActivity passed to its constructor, whichever view was
 * tapped.
 */
package com.jaldato.newcomics.setting;

import android.view.View;

class FeedbackCloseListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackCloseListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
