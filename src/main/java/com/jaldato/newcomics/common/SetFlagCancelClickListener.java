/*
 * Click listener that sets the shared static MyApplication.downloadPaused flag to true and then
 * cancels the dialog it was built with.
 */
package com.jaldato.newcomics.common;

import android.app.Dialog;
import android.view.View;

import com.jaldato.newcomics.MyApplication;

class SetFlagCancelClickListener implements View.OnClickListener {
        private final Dialog dialog;

        SetFlagCancelClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            MyApplication.downloadPaused = true;
            dialog.cancel();
        }
}
