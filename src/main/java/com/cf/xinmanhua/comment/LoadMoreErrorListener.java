/*
 * On a failed next-page request, clears the activity's loadingMore flag so a later scroll can try
 * again, and blanks the footer loading text.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoadMoreErrorListener implements Response.ErrorListener {
    final CommentScrollListener scrollListener;

    LoadMoreErrorListener(CommentScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        scrollListener.activity.loadingMore = false;
        scrollListener.activity.loadingFooterText.setText("");
    }
}
