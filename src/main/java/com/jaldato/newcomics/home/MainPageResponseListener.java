/*
 * Parses the main-page response into the fragment's mainPageData. Both the success path and the
 * failure path end by running the host HomeComicActivity's startupTasks.
 */
package com.jaldato.newcomics.home;

import android.view.View;

import org.json.JSONObject;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.data.ApiConfig;

class MainPageResponseListener implements Response.Listener<JSONObject> {

    final UpdatePageFragment fragment;

    MainPageResponseListener(UpdatePageFragment parent) {
        fragment = parent;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The boolean returned by parseComicDetail chooses the branch.
        if (ResponseParser.parseComicDetail(fragment.mainPageData, response, true,
                "mainpage")) {
            // On success the loading view is hidden, the data is marked loaded and the configured
            // start day builds mainPageList.
            fragment.loadingView.setVisibility(View.GONE);
            fragment.setLoaded(true);
            fragment.setStartDay(ApiConfig.startDay);
            ((HomeComicActivity) fragment.getActivity()).startupTasks();
        } else {
            // On failure the loading view is left as it was and only the loaded flag is cleared.
            fragment.setLoaded(false);
            ((HomeComicActivity) fragment.getActivity()).startupTasks();
        }
    }
}
