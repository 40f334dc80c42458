/*
 * Volley success callback for the auto-buy order request; it cancels the dialog without reading
 * the JSON response.
 */
package com.jaldato.newcomics.common;

import android.app.Dialog;

import com.android.volley.Response;

import org.json.JSONObject;

class AutoBuySuccessListener implements Response.Listener<JSONObject> {
    private final Dialog dialog;
    /**
     * The click listener that created this callback.
     */
    final AutoBuyClickListener owner;

    AutoBuySuccessListener(AutoBuyClickListener c, Dialog d) {
        this.owner = c;
        this.dialog = d;
    }

    @Override
    public void onResponse(JSONObject jo) {
        this.dialog.cancel();
    }
}
