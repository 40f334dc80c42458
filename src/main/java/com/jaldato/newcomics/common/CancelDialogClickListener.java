/*
 * Click listener that cancels the dialog it was built with, so that dialog's cancel handling runs
 * on any click.
 */
package com.jaldato.newcomics.common;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
        private final Dialog dialog;

        CancelDialogClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.cancel();
        }
}
