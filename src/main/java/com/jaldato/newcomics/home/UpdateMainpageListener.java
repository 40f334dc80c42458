/*
 * Handles the main page response for the update tab. It sets the refresh layout to state 3 and
 * parses the response into mainPageData; on success it marks the page loaded and selects
 * ApiConfig.startDay.
 */
package com.jaldato.newcomics.home;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.data.ApiConfig;

import org.json.JSONObject;

class UpdateMainpageListener implements Response.Listener<JSONObject> {
    final UpdatePageFragment fragment;

    UpdateMainpageListener(UpdatePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        this.fragment.refreshLayout.setState(3);
        if(ResponseParser.parseComicDetail(this.fragment.mainPageData,jsonObject, true, "mainpage")){
            this.fragment.setLoaded(true);
            this.fragment.selectDay(ApiConfig.startDay);
        }
        // Runs whether or not parsing succeeded, so the pull header always retracts 1200 ms later.
        fragment.handler.postDelayed(new UpdateDelayTask(this), 1200L);
    }
}
