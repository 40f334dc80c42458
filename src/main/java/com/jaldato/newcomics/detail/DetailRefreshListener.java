package com.jaldato.newcomics.detail;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ResponseParser;

import org.json.JSONObject;

/**
 * The type Detail refresh listener.
 */
class DetailRefreshListener implements Response.Listener<JSONObject> {

    /**
     * Instantiates a new Detail refresh listener.
     *
     * @param activity the activity
     */
    DetailRefreshListener(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The Activity.
     */
    final DetailActivity activity;

    /**
     * This is a background refresh: when parsing fails nothing is touched, so the screen keeps its
     * earlier data. chapterAdapter is null until the chapter list exists.
     */
    @Override
    public void onResponse(JSONObject obj) {

        if (ResponseParser.parseReadPermission(activity.comicInfo.permission, obj, true,
                "worksfeature" + this.activity.workId)) {
            activity.onContentReady();
            if (activity.chapterAdapter != null) {
                activity.chapterAdapter.notifyDataSetChanged();
            }
        }
    }
}
