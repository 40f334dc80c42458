package com.cf.xinmanhua.notice;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed feed deletion on the server only gets logged; the local copy stays deleted.
 */
class NewsErrorListener implements Response.ErrorListener {
    final NewsActivity activity;

    NewsErrorListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("news", "feed delete failed: " + error);
    }
}
