/*
 * Handles a failed first load of topic comments by making the loading page visible again and
 * switching it to the error state, where tapping the image starts a retry.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaldato.newcomics.util.LoadingViews;

class TopicLoadErrorListener implements Response.ErrorListener {
    final TopicCommentActivity activity;

    TopicLoadErrorListener(TopicCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingPage.setVisibility(View.VISIBLE);
        LoadingViews.showErrorState(activity, activity.loadingPage, activity.loadingImage, activity.loadingTip);
    }
}
