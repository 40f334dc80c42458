/*
 * Handles a reloaded comments response by passing it straight to onCommentsLoaded with true and
 * "getcomment" plus the work id. Unlike the first load, it leaves the loading page and the views
 * alone.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Comments reloaded listener — triggers parse on reload
 */
class CommentsReloadListener implements Response.Listener<JSONObject> {
    final MoreCommentActivity activity;

    CommentsReloadListener(MoreCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.onCommentsLoaded(response, true, "getcomment" + activity.workId);
    }
}
