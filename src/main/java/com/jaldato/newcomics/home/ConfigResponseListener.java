/*
 * Parses the common config response into MyApplication.appConfig and caches it under commoncfg. A
 * result of 0 then loads the home data, 503 leaves the screen as it is, and any other result shows
 * the error state.
 */
package com.jaldato.newcomics.home;

import com.android.volley.Response;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ResponseParser;

import org.json.JSONObject;

class ConfigResponseListener implements Response.Listener<JSONObject> {
    final HomeActivity activity;

    ConfigResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        int result = ResponseParser.parseCommonConfig(
                MyApplication.appConfig, response, true, "commoncfg");
        // a 503 result needs no action here
        if (result != 503) {
            // Only 0 counts as success.
            if (result == 0) {
                this.activity.loadHomeData();
            } else {
                this.activity.showErrorState();
            }
        }
    }
}
