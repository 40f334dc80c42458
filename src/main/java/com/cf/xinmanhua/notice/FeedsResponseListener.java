/*
 * Last step of the online load: parses the feed response into the activity's feed list and
 * rebuilds the screen, but only when parsing succeeds.
 */
package com.cf.xinmanhua.notice;

import org.json.JSONObject;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ResponseParser;

class FeedsResponseListener implements Response.Listener<JSONObject>{
    final RequestFeedsRunnable loadTask;

    FeedsResponseListener(RequestFeedsRunnable runnable) {
        this.loadTask = runnable;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (ResponseParser.parseFeedList(loadTask.activity.feeds, response)) {
            loadTask.activity.updateList();
        }
    }
}
