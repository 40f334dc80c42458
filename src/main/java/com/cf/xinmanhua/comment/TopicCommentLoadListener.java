package com.cf.xinmanhua.comment;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Forwards a fresh topic response with caching on, under "gettopiccomment" plus the work and
 * topic ids.
 */
class TopicCommentLoadListener implements Response.Listener<JSONObject> {
    final TopicCommentActivity activity;

    TopicCommentLoadListener(TopicCommentActivity activity) {
        this.activity = activity;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(JSONObject resp) {
        this.activity.onCommentLoaded(resp, true, "gettopiccomment" + this.activity.workId + "_" + this.activity.topicId);
    }
}
