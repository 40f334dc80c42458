/*
 * On click, hides the light panel first and then runs onReaderReady again.
 */
package com.jaldato.newcomics.reader;

import android.view.View;

class ReaderRefreshClickListener implements View.OnClickListener {
    final BaseReaderActivity activity;

    ReaderRefreshClickListener(BaseReaderActivity baseReaderActivity) {
        this.activity = baseReaderActivity;
    }

    public void onClick(View view) {
        this.activity.hideLightPanel();
        this.activity.onReaderReady();
    }
}
