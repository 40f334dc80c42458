package com.jaldato.newcomics.detail;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ResponseParser;

import org.json.JSONObject;

/**
 * The type Detail preview listener.
 */
class DetailPreviewListener implements Response.Listener<JSONObject> {

    /**
     * Instantiates a new Detail preview listener.
     *
     * @param activity the activity
     */
    DetailPreviewListener(DetailActivity activity) {
        this.activity = activity;

    }

    /**
     * The Activity.
     */
    final DetailActivity activity;

    @Override
    public void onResponse(JSONObject response) {
        // Previews are parsed under the key "getpreview" plus the work id. A failed parse falls
        // back to the cached copy, just as a network error does.
        if (ResponseParser.parseChapterPreviews(activity.previews, response, true,
                "getpreview" + activity.workId)) {
            activity.setupPreviewTab();
        } else {
            activity.loadPreviewCache();
        }
    }
}
