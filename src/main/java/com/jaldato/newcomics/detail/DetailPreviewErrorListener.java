package com.jaldato.newcomics.detail;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The type Detail preview error listener.
 */
class DetailPreviewErrorListener implements Response.ErrorListener {

    /**
     * Instantiates a new Detail preview error listener.
     *
     * @param activity the activity
     */
    DetailPreviewErrorListener(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The Activity.
     */
    final DetailActivity activity;

    /**
     * Any preview request error falls back to the cached previews, so no error state is shown for
     * previews.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadPreviewCache();
    }
}
