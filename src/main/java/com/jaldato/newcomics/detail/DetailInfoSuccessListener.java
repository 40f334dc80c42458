/*
 * Volley callback for the work detail answer: it records arrival in the activity's loadingCount
 * bits, parses the detail into comicInfo, saves the chapters and starts the logo load, whose
 * LogoLoadListener may then reveal the screen. A failed parse marks the load as failed and shows
 * the error state.
 */
package com.jaldato.newcomics.detail;

import android.util.Log;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.util.LoadingViews;

import org.json.JSONObject;

class DetailInfoSuccessListener implements Response.Listener<JSONObject> {
    final DetailActivity activity;

    DetailInfoSuccessListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Set first so that DetailRetryRunnable, when it runs later, does not show the error state
        // over an answer that did arrive.
        this.activity.updating = true;
        // bit 1: detail info has arrived
        this.activity.loadingCount |= 1;

        if (ResponseParser.parseWorkDetail(this.activity.comicInfo, response, true, "worksinfo" + this.activity.workId)) {
            // Chapters are saved before the logo load starts, so they are stored even if the logo
            // later fails.
            this.activity.saveChaptersToDb();

            Log.d("detail", "info.logo_detail=" + this.activity.comicInfo.tags);
            AppBootstrap.imageLoader.loadImage(this.activity.comicInfo
                    .tags, new LogoLoadListener(this));
        } else {
            // As on a failed request (FeatureErrorListener): the feature answer must not build the
            // screen from info that did not parse.
            this.activity.loadingCount |= 0x1000;
            LoadingViews.showErrorState(this.activity, this.activity.loadingPage,
                    this.activity.loadingImage, this.activity.loadingText);
        }
    }
}
