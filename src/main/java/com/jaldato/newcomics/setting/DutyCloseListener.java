/*
 * Click handler that finishes the DutyActivity passed to its constructor, whichever view was
 * tapped.
 */
package com.jaldato.newcomics.setting;

import android.view.View;

class DutyCloseListener implements View.OnClickListener {

    final DutyActivity activity;

    DutyCloseListener(DutyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
