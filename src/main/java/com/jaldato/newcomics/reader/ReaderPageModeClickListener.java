/*
 * Opens the right drawer (gravity 5) and unlocks it (mode 0) so it can be swiped;
 * ReaderDrawerListener locks it again when it closes.
 */
package com.jaldato.newcomics.reader;

import android.view.View;

class ReaderPageModeClickListener implements View.OnClickListener {
    final BaseReaderActivity activity;

    ReaderPageModeClickListener(BaseReaderActivity baseReaderActivity) {
        this.activity = baseReaderActivity;
    }

    public void onClick(View view) {
        this.activity.drawerLayout.openDrawer(5);
        this.activity.drawerLayout.setDrawerLockMode(0, 5);
    }
}
