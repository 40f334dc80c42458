/*
 * Cancels the held dialog when the bound view is clicked; cancelling also fires the dialog's
 * cancel listener, if one is set.
 */
package com.jaldato.newcomics.common;

import android.app.Dialog;
import android.view.View;

class DialogCancelOnClickListener implements View.OnClickListener {
    private final Dialog dialog;

    DialogCancelOnClickListener(Dialog d) {
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
