/*
 * Switches the home activity to its error state when the common-config request fails with a Volley
 * error.
 */
package com.jaldato.newcomics.home;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CommonConfigErrorListener implements Response.ErrorListener {

    final HomeActivity activity;

    CommonConfigErrorListener(HomeActivity parent) {
        activity = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showErrorState();
    }
}
