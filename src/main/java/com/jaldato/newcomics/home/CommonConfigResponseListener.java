/*
 * Parses the common-config response into the shared MyApplication.appConfig. A result of 0 starts
 * the banner load; any other result except 503 shows the error state.
 */
package com.jaldato.newcomics.home;

import com.android.volley.Response;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ResponseParser;

import org.json.JSONObject;

class CommonConfigResponseListener implements Response.Listener<JSONObject> {

    final HomeActivity activity;

    CommonConfigResponseListener(HomeActivity parent) {
        activity = parent;
    }


    @Override
    public void onResponse(JSONObject response) {

        int res = ResponseParser.parseCommonConfig(MyApplication.appConfig, response, true,
                "commoncfg");
        // A result of 503 returns at once, with no banner load and no error state.
        if (res == 503) {
            return;
        }

        if (res == 0) {
            activity.controller.loadBanner();
        } else {
            activity.showErrorState();
        }

    }
}
