/*
 * Handles the first network load of topic comments: it marks data as loaded, hides the loading
 * page, builds the screen, sets the detail button, then passes the response to onCommentLoaded.
 * initViews must come first because onCommentLoaded uses the adapter and list it creates.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONObject;

class TopicLoadSuccessListener implements Response.Listener<JSONObject> {
    final TopicCommentActivity activity;

    TopicLoadSuccessListener(TopicCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject json) {
        activity.dataLoaded = true;
        // 装载成功隐藏加载界面
        activity.loadingPage.setVisibility(View.GONE);
        activity.initViews();
        activity.detailButton.setVisibility(activity.topicId == -1 || activity.commentId == -1 ? View.GONE : View.VISIBLE);
        // The response is saved under the per-topic cache key that the offline path reads.
        activity.onCommentLoaded(json, true, "gettopiccomment" + activity.workId + "_" + activity.topicId);
    }
}
