/*
 * Error callback that reapplies the hot page data with false. Unlike the delayed listener, it
 * leaves the pull header alone.
 */
package com.jaldato.newcomics.home;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HotPageErrorListener implements Response.ErrorListener {
    final HotPageFragment fragment;

    HotPageErrorListener(HotPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.fragment.applyHotData(false);
    }
}
