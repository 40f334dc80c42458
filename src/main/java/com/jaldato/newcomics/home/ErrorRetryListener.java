/*
 * When a Volley request fails, falls back to the owning BannerController's cached banner data
 * instead of reporting the error.
 */
package com.jaldato.newcomics.home;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorRetryListener implements Response.ErrorListener {
    final BannerController owner;

    ErrorRetryListener(BannerController owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.loadBannerFromCache();
    }
}
