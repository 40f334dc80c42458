/*
 * Click listener that calls cancel on the dialog passed to its constructor whenever the attached
 * view is clicked.
 */
package com.jaldato.newcomics.common;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener2 implements View.OnClickListener {
        private final Dialog dialog;

        CancelDialogClickListener2(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.cancel();
        }
    }
