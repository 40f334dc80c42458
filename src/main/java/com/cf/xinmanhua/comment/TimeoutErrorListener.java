/*
 * Shows the timeout toast for any Volley error on a topic comment request, whatever the error's
 * kind; no other state is changed.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;

class TimeoutErrorListener implements Response.ErrorListener {
    final TopicCommentActivity activity;

    TimeoutErrorListener(TopicCommentActivity activity) {
        this.activity = activity;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError error) {
        CustomToast.getInstance(this.activity, this.activity.getString(R.string.timeout_exception), 0).show(true, R.drawable.toast_jb);
    }
}
