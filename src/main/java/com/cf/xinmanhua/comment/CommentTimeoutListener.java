/*
 * Volley error listener for DetailCommentManager requests. Every error, whatever its cause, shows
 * the same timeout_exception toast with the toast_jb icon, and no other state is touched.
 */
package com.cf.xinmanhua.comment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;

/**
 * Comment submit error listener: shows the timeout toast
 */
class CommentTimeoutListener implements Response.ErrorListener {
    final DetailCommentManager owner;

    CommentTimeoutListener(DetailCommentManager detailCommentManager) {
        this.owner = detailCommentManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CustomToast.getInstance(owner.detailUI.getActivity(),
                owner.detailUI.getActivity().getString(R.string.timeout_exception)
                , Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
    }
}
