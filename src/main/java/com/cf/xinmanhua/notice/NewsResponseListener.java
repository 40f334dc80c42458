package com.cf.xinmanhua.notice;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Server answer to a feed deletion; the row is already gone locally.
 */
class NewsResponseListener implements Response.Listener<JSONObject> {
    final NewsActivity activity;

    NewsResponseListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.d("news", "feed deleted: " + response);
    }
}
