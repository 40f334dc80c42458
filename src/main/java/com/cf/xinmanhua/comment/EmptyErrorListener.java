/*
 * Volley error listener that discards every error without any visible effect; the activity
 * reference it holds is never read.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener that ignores errors
 */
class EmptyErrorListener implements Response.ErrorListener {
    final MoreCommentActivity activity;

    EmptyErrorListener(MoreCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
