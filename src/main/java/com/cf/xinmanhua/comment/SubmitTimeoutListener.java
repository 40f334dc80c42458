/*
 * Volley error listener for comment submission in MoreCommentActivity. Any error, not only a
 * timeout, shows the timeout_exception toast with the toast_jb icon, and the input text is left as
 * it was.
 */
package com.cf.xinmanhua.comment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;

/**
 * Submit error listener — shows the timeout toast
 */
class SubmitTimeoutListener implements Response.ErrorListener {
    final MoreCommentActivity activity;

    SubmitTimeoutListener(MoreCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CustomToast.getInstance(activity,
                activity.getString(R.string.timeout_exception)
                , Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
    }
}
