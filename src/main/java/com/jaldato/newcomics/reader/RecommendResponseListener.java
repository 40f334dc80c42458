/*
 * Handles a successful recommend response. It parses the response into the activity's
 * recommendData, creating that object on first use. An empty chapter list shows the error state. A
 * non-empty list is saved, synced for read status and rendered. If parsing fails, it falls back to
 * the cache.
 */
package com.jaldato.newcomics.reader;

import org.json.JSONObject;

import com.android.volley.Response;
import com.cf.xinmanhua.model.ComicSyncData;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.util.LoadingViews;

class RecommendResponseListener implements Response.Listener<JSONObject> {
    final RecommendActivity activity;

    RecommendResponseListener(RecommendActivity recommendActivity) {
        this.activity = recommendActivity;
    }

    public void onResponse(JSONObject jSONObject) {
        if (this.activity.recommendData == null) {
            this.activity.recommendData = new ComicSyncData();
        }
        // The key joins a fixed prefix with comicId; for example, comicId 42 gives
        // "recommendreading42".
        if (ResponseParser.parseRecommendBlock(this.activity.recommendData, jSONObject, true, "recommendreading" + this.activity.comicId)) {
            // A parsed block with null or zero chapters counts as an error, not as an empty
            // success.
            if (this.activity.recommendData.chapters == null || this.activity.recommendData.chapters.length == 0) {
                LoadingViews.showErrorState(this.activity, this.activity.loadingPage, this.activity.loadingImg, this.activity.loadingText);
                return;
            }
            this.activity.loadingPage.setVisibility(8);
            this.activity.recommendData.saveChapters(false, false);
            this.activity.recommendData.syncReadStatus(true);
            this.activity.renderData(this.activity.recommendData);
            return;
        }
        this.activity.loadFromCache();
    }
}
