/*
 * Volley error callback for the auto-buy order request; it cancels the dialog and ignores the
 * error details.
 */
package com.jaldato.newcomics.common;

import android.app.Dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AutoBuyErrorListener implements Response.ErrorListener {
    private final Dialog dialog;
    /**
     * The click listener that created this callback.
     */
    final AutoBuyClickListener owner;

    AutoBuyErrorListener(AutoBuyClickListener c, Dialog d) {
        this.owner = c;
        this.dialog = d;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.dialog.cancel();
    }
}
