/*
 * Handles the server reply to an avatar change made from AccountInfoActivity. When
 * ResponseParser.parseNickPic accepts the reply, it may report action 5008 and then shows a
 * success toast whose text comes from string resources. Otherwise it shows a failure toast.
 */
package com.cf.xinmanhua.user;

import com.android.volley.Response;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.data.ApiConfig;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 用户修改头像 "响应" 处理类
 */

class AccountInfoResponseListener implements Response.Listener<JSONObject> {

    final AccountInfoActivity activity;

    AccountInfoResponseListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (ResponseParser.parseNickPic(response, false, null)) {

            // The report is sent only when ApiConfig.maxRetry equals 1. The id here is always 0,
            // while PortraitStatListener sends the chosen portrait id in this slot.
            if (1 == ApiConfig.maxRetry) {
                HashMap<String, Integer> params = new HashMap<String, Integer>();
                params.put("id", 0);
                ApiRequests.reportAction(5008, params, null, null);
            }

            CustomToast.getInstance(activity,
                    activity.getResources().getString(R.string.usersetting_modifyportrait_success), 0).show(true,
                    R.drawable.toast_icon);

        } else {
            // A parse failure shows fixed text with the toast_jb icon instead of the success icon.
            CustomToast.getInstance(activity, "加载失败", 0).show(true,
                    R.drawable.toast_jb);
        }
    }

}
