/*
 * Runnable that dismisses the dialog only when the context is non-null and its Activity is not
 * finishing.
 */
package com.jaldato.newcomics.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

class SafeDismissRunnable implements Runnable {
    private final Context context;
    private final Dialog dialog;

    SafeDismissRunnable(Context c, Dialog d) {
        this.context = c;
        this.dialog = d;
    }

    @Override
    public void run() {
        // The context is cast to Activity here, so it must be one.
        if (this.context != null && !((Activity) this.context).isFinishing()) {
            this.dialog.dismiss();
        }
    }
}
