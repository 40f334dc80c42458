/*
 * Handles a comment-page JSON response for MoreCommentActivity. It parses the response into a
 * fresh ComicListResult. Only when parsing reports success and items is non-null does it replace
 * the activity's commentData, give the items to the adapter, redraw the list and refresh the
 * list's visibility. A failed parse or null items leaves the old data on screen.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.cf.xinmanhua.model.ComicListResult;
import com.jaldato.newcomics.api.ResponseParser;

import org.json.JSONObject;

/**
 * Comment list load listener — parses result, updates adapter
 */
class CommentListLoadListener implements Response.Listener<JSONObject> {
    final MoreCommentActivity activity;

    CommentListLoadListener(MoreCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        ComicListResult result = new ComicListResult();
        if (ResponseParser.parseCommentPage(result, response, false, null) && result.items != null) {
            activity.commentData = null;
            activity.commentData = result;
            activity.commentAdapter.setComments(activity.commentData.items);
            activity.commentAdapter.notifyDataSetChanged();
            activity.updateListVisibility();
        }
    }
}
