/*
 * Handles a failed subscription request by showing the fragment's load error and then refreshing
 * its view, the same two calls SubscribeLoadListener makes when parsing fails.
 */
package com.jaldato.newcomics.home;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SubscribeErrorListener implements Response.ErrorListener {
    final SubscribePageFragment fragment;

    SubscribeErrorListener(SubscribePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.showLoadError();
        fragment.refreshView();
    }
}
