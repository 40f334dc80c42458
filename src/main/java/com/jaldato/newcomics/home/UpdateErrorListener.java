/*
 * On a failed request it sets the refresh layout to state 3, the same value the success listener
 * sets, and 1200 ms later retracts it through UpdateErrorDelayTask.
 */
package com.jaldato.newcomics.home;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UpdateErrorListener implements Response.ErrorListener {
    final UpdatePageFragment fragment;

    UpdateErrorListener(UpdatePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.fragment.refreshLayout.setState(3);
        fragment.handler.postDelayed(new UpdateErrorDelayTask(this), 1200L);
    }
}
