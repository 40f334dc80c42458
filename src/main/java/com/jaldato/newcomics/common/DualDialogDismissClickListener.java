/*
 * Click listener that closes two dialogs at once by calling cancel on each, cancelling the first
 * dialog before otherDialog.
 */
package com.jaldato.newcomics.common;

import android.app.Dialog;
import android.view.View;

class DualDialogDismissClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Dialog otherDialog;

    DualDialogDismissClickListener(Dialog d, Dialog d1) {
        this.dialog = d;
        this.otherDialog = d1;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
        this.otherDialog.cancel();
    }
}
