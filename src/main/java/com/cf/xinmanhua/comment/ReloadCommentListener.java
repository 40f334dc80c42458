/*
 * After a reply is posted, replaces the topic screen's comments with a freshly fetched list.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.cf.xinmanhua.model.ComicListResult;
import com.jaldato.newcomics.api.ResponseParser;

import org.json.JSONObject;

class ReloadCommentListener implements Response.Listener<JSONObject> {
    final CommentPostListener postListener;

    ReloadCommentListener(CommentPostListener listener) {
        this.postListener = listener;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(JSONObject resp) {
        ComicListResult result = new ComicListResult();
        // Only a successful parse with a non-null items list replaces commentData; otherwise the
        // current list stays on screen. The whole object is swapped, not merged.
        if (ResponseParser.parseCommentInfo(result, resp, false, null) && result.items != null) {
            this.postListener.activity.commentData = null;
            this.postListener.activity.commentData = result;
            this.postListener.activity.commentAdapter.setComments(this.postListener.activity.commentData.items);
            this.postListener.activity.commentAdapter.notifyDataSetChanged();
        }
    }
}
