/*
 * Runnable that dismisses its dialog when run; any exception from dismiss propagates to whoever
 * runs it.
 */
package com.jaldato.newcomics.common;

import android.app.Dialog;

class DismissRunnable implements Runnable {
    private final Dialog dialog;

    DismissRunnable(Dialog d) {
        this.dialog = d;
    }

    @Override
    public void run() {
        this.dialog.dismiss();
    }
}
