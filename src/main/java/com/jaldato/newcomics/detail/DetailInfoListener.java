package com.jaldato.newcomics.detail;

import android.view.View;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.util.LoadingViews;

import org.json.JSONObject;

/**
 * The type Detail info listener.
 */
class DetailInfoListener implements Response.Listener<JSONObject> {

    /**
     * Instantiates a new Detail info listener.
     *
     * @param activity the activity
     */
    DetailInfoListener(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The Activity.
     */
    final DetailActivity activity;

    /**
     * When parsing fills comicInfo.permission, the loading page is hidden before initUi builds the
     * screen. Any parse failure shows the error state instead of partial content.
     */
    @Override
    public void onResponse(JSONObject response) {

        if (ResponseParser.parseReadPermission(activity.comicInfo.permission, response, true,
                "worksfeature" + this.activity.workId)) {
            activity.loadingPage.setVisibility(View.GONE);
            activity.initUi();
        } else {
            LoadingViews.showErrorState(activity, activity.loadingPage, activity.loadingImage,
                    activity.loadingText);
        }
    }
}
