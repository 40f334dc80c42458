/*
 * On a failed load-more request, clears the loadingMore flag so the next idle scroll can try
 * again, and blanks the footer's loading text.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoadMoreErrorListener2 implements Response.ErrorListener {
    final LoadMoreScrollListener scrollListener;

    LoadMoreErrorListener2(LoadMoreScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError error) {
        this.scrollListener.activity.loadingMore = false;
        this.scrollListener.activity.footerLoadingText.setText("");
    }
}
