/*
 * Copies the WeChat profile into the session ComicInfo using the same field slots as the QQ path,
 * then asks LoginManager to complete the login. Missing fields report code -1 to the callback.
 */
package com.cf.xinmanhua.login;

import com.jaldato.newcomics.common.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicInfo;

class WxUserInfoResponseListener implements com.android.volley.Response.Listener<JSONObject> {
    final LoginManager owner;

    WxUserInfoResponseListener(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response) {
        Logger2.logLogin("微信getWXAppUserInfo返回json:" + response);
        try {
            ComicInfo loginInfo = AppHolder.getSession();
            loginInfo.setAuthor(response.getString("openid"));
            loginInfo.setStatus(response.getString("nickname"));
            loginInfo.setCategory(response.getString("headimgurl"));
            // WeChat sends sex as a number, which is stored as it is, whereas the QQ path converts
            // its text gender to 1 or 2.
            loginInfo.setReadCount(response.getInt("sex"));
            loginInfo.setDescription(response.getString("province"));
            loginInfo.setChapterIndex(2);
            owner.requestLogin();
        } catch (JSONException e) {
            if (owner.loginCallback != null) {
                owner.loginCallback.showError(-1, e.toString());
            }
            e.printStackTrace();
        }
    }
}
