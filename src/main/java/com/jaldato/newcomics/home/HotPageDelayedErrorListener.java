/*
 * Error path for a pull refresh. It sets the header to state 3, reapplies the hot data with false,
 * and after 1.2 seconds posts a task that returns the header to the top.
 */
package com.jaldato.newcomics.home;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HotPageDelayedErrorListener implements Response.ErrorListener {
    final HotPageFragment fragment;

    HotPageDelayedErrorListener(HotPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.fragment.pullRefreshLayout.setState(3);
        this.fragment.applyHotData(false);
        this.fragment.dataLoader.postDelayed(new HotPageErrorFinishTask(this),
                1200);
    }
}
