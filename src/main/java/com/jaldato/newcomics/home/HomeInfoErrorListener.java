/*
 * When the home info request fails, the page falls back to loadMainPage(true) and the banner still
 * loads, so the banner does not wait on this request.
 */
package com.jaldato.newcomics.home;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HomeInfoErrorListener implements Response.ErrorListener {
    final HomeActivity activity;

    HomeInfoErrorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.activity.loadMainPage(true);
        this.activity.controller.loadBanner();
    }
}
