/*
 * Handles the first successful comments response of MoreCommentActivity. It sets requestPending to
 * true, hides the loading page and builds the views. Only after initViews does it pass the
 * response to onCommentsLoaded, with true and the string "getcomment" followed by the work id.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Main comments loaded listener — hides loading, inits views, triggers parse
 */
class CommentsLoadedListener implements Response.Listener<JSONObject> {
    final MoreCommentActivity activity;

    CommentsLoadedListener(MoreCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.requestPending = true;
        activity.loadingPage.setVisibility(View.GONE);
        activity.initViews();
        activity.onCommentsLoaded(response, true, "getcomment" + activity.workId);
    }
}
