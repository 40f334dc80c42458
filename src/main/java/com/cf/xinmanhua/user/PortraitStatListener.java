/*
 * After a portrait-change reply arrives, reports action 5008 with the chosen portrait id. This
 * happens only when ApiConfig.maxRetry equals 1, and the reply body is ignored.
 */
package com.cf.xinmanhua.user;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.data.ApiConfig;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 用户修改头像 "修改成功之后，记录信息" 响应处理类
 */

class PortraitStatListener implements Response.Listener<JSONObject> {

    final ModifyPortraitActivity activity;

    /**
     * Sent as the "id" parameter; AccountInfoResponseListener sends 0 in this slot.
     */
    private final int portraitId;

    PortraitStatListener(ModifyPortraitActivity activity, int portraitId) {
        this.activity = activity;
        this.portraitId = portraitId;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (1 == ApiConfig.maxRetry) {
            HashMap<String, Integer> params = new HashMap<String, Integer>();
            params.put("id", portraitId);
            ApiRequests.reportAction(5008, params, null, null);
        }
    }

}
