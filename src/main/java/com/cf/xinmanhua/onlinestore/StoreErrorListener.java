/*
 * Shows the load error view on any network failure; it leaves loadFailed unchanged, so a pending
 * LoadTimeoutRunnable still acts.
 */
package com.cf.xinmanhua.onlinestore;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class StoreErrorListener implements Response.ErrorListener {
    final OnlineStoreActivity activity;

    StoreErrorListener(OnlineStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showLoadError();
    }
}
