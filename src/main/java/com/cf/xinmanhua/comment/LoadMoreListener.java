/*
 * Appends the next page of topic comments to the activity's list and redraws it.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.cf.xinmanhua.model.ComicListResult;
import com.jaldato.newcomics.api.ResponseParser;

import org.json.JSONObject;

class LoadMoreListener implements Response.Listener<JSONObject> {
    final LoadMoreScrollListener scrollListener;

    LoadMoreListener(LoadMoreScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(JSONObject resp) {
        ComicListResult result = new ComicListResult();
        if (ResponseParser.parseCommentPage(result, resp, false, null) && result.items != null) {
            // totalCount becomes the base of the next request's offset in LoadMoreScrollListener.
            this.scrollListener.activity.commentData.totalCount = result.totalCount;
            for (int i = 0; i < result.items.size(); i++) {
                this.scrollListener.activity.commentData.items.add(result.items.get(i));
            }
            this.scrollListener.activity.commentAdapter.setComments(this.scrollListener.activity.commentData.items);
            this.scrollListener.activity.commentAdapter.notifyDataSetChanged();
        }
        // Runs even when parsing fails or returns no items, so the flag and footer text are
        // cleared whatever the page held.
        this.scrollListener.activity.loadingMore = false;
        this.scrollListener.activity.footerLoadingText.setText("");
    }
}
