/*
 * Click listener that cancels two dialogs in order, first dialog and then otherDialog, so each
 * one's cancel listener fires if set.
 */
package com.jaldato.newcomics.common;

import android.app.Dialog;
import android.view.View;

class DualDialogCancelClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Dialog otherDialog;

    DualDialogCancelClickListener(Dialog d, Dialog d1) {
        this.dialog = d;
        this.otherDialog = d1;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
        this.otherDialog.cancel();
    }
}
