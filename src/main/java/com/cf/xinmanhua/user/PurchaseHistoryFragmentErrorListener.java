/*
 * Logs a failed purchase-history request from the fragment under tag "detail". The held fragment
 * is not touched, so its list and empty state stay as they were.
 */
package com.cf.xinmanhua.user;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PurchaseHistoryFragmentErrorListener implements Response.ErrorListener {
    final PurchaseHistoryFragment fragment;

    PurchaseHistoryFragmentErrorListener(PurchaseHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("detail", error.getMessage(), error);
    }
}
