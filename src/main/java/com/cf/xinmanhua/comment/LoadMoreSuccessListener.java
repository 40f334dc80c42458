/*
 * Handles a next-page comment response: it parses the JSON into a fresh ComicListResult, appends
 * those items to the activity's commentData, and refreshes the adapter. loadingMore is reset and
 * the footer text cleared whether or not parsing succeeded, so a bad response does not block later
 * pages.
 */
package com.cf.xinmanhua.comment;

import org.json.JSONObject;

import com.android.volley.Response;
import com.cf.xinmanhua.model.ComicListResult;
import com.jaldato.newcomics.api.ResponseParser;

class LoadMoreSuccessListener implements Response.Listener<JSONObject> {
    final CommentScrollListener scrollListener;

    LoadMoreSuccessListener(CommentScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onResponse(JSONObject json) {
        ComicListResult addData = new ComicListResult();
        if (ResponseParser.parseCommentPage(addData, json, false, null) && addData.items != null) {
            // totalCount is overwritten with the new page's value, which CommentScrollListener
            // uses for the next start offset.
            scrollListener.activity.commentData.totalCount = addData.totalCount;
            for (int i = 0; i < addData.items.size(); i++) {
                ComicListResult.ComicEntry entry = addData.items.get(i);
                scrollListener.activity.commentData.items.add(entry);
            }
            scrollListener.activity.commentAdapter.setComments(scrollListener.activity.commentData.items);
            scrollListener.activity.commentAdapter.notifyDataSetChanged();
        }
        scrollListener.activity.loadingMore = false;
        scrollListener.activity.loadingFooterText.setText("");
    }
}
