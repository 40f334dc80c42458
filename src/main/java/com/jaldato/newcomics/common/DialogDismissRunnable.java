/*
 * Dismisses the given dialog when run; an IllegalArgumentException thrown by dismiss is printed
 * and swallowed, so the thread running it carries on.
 */
package com.jaldato.newcomics.common;

import android.app.Dialog;

class DialogDismissRunnable implements Runnable {
        private final Dialog dialog;

        DialogDismissRunnable(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
}
