/*
 * Dismisses the held dialog when run; an IllegalArgumentException from dismiss is printed as a
 * stack trace and swallowed.
 */
package com.jaldato.newcomics.common;

import android.app.Dialog;

class DismissSafelyRunnable implements Runnable {
    private final Dialog dialog;

    DismissSafelyRunnable(Dialog d) {
        this.dialog = d;
    }

    @Override
    public void run() {
        try {
            this.dialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
