/*
 * Any click on the view it is attached to ends reading by calling the activity's exitReader.
 */
package com.jaldato.newcomics.reader;

import android.view.View;

class ReaderTapClickListener implements View.OnClickListener {
    final BaseReaderActivity activity;

    ReaderTapClickListener(BaseReaderActivity baseReaderActivity) {
        this.activity = baseReaderActivity;
    }

    public void onClick(View view) {
        this.activity.exitReader();
    }
}
