/*
 * Key listener that cancels both dialogs on the back key and reports every key, back or not, as
 * handled.
 */
package com.jaldato.newcomics.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class DualDialogBackKeyListener implements DialogInterface.OnKeyListener {
    private final Dialog dialog;
    private final Dialog otherDialog;

    DualDialogBackKeyListener(Dialog d, Dialog d1) {
        this.dialog = d;
        this.otherDialog = d1;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK; the key action is not checked, so both the press
        // and the release reach this branch.
        if (keyCode == 4) {
            this.dialog.cancel();
            this.otherDialog.cancel();
        }
        return true;
    }
}
