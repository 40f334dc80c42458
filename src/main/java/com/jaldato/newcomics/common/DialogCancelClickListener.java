/*
 * Click listener that cancels its dialog, so any cancel listener set on that dialog runs as well
 * as the dismissal.
 */
package com.jaldato.newcomics.common;

import android.app.Dialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    private final Dialog dialog;

    DialogCancelClickListener(Dialog d) {
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
