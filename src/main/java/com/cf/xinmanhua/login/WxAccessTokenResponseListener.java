/*
 * Handles the WeChat access-token reply: it stores the token in the session's cover field, then
 * uses the token and the openid to fetch the WeChat profile through LoginManager.
 */
package com.cf.xinmanhua.login;

import com.cf.xinmanhua.model.AppHolder;
import com.jaldato.newcomics.common.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

class WxAccessTokenResponseListener implements com.android.volley.Response.Listener<JSONObject> {
    final LoginManager owner;

    WxAccessTokenResponseListener(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The response carries the access token, so it is not written to the log
        Logger2.logLogin("微信requestAccessToken返回json:");
        try {
            String access_token = response.getString("access_token");
            String openid = response.getString("openid");
            AppHolder.getSession().setCover(access_token);
            owner.fetchWeixinUserInfo(access_token, openid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
