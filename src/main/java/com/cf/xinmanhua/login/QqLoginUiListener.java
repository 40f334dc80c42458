/*
 * Receives the QQ user profile after authorization, copies it into the shared session ComicInfo,
 * and then asks LoginManager to log in with it. The session fields serve as login slots: author
 * holds the openid, status the nickname, category the avatar URL, readCount the gender, cover the
 * access token and description the province. SDK errors and JSON failures report code -1 to the
 * login callback; a cancel resets it.
 */
package com.cf.xinmanhua.login;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.jaldato.newcomics.common.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicInfo;

class QqLoginUiListener implements IUiListener {
    final LoginManager owner;

    QqLoginUiListener(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onError(UiError uiError) {
        Logger2.logVolley(uiError.toString());
        if (owner.loginCallback != null) {
            owner.loginCallback.showError(-1, uiError.toString());
        }
    }

    @Override
    public void onComplete(Object arg0) {
        // The cast assumes the SDK passes a JSONObject; any other type throws ClassCastException,
        // which the JSONException catch below does not handle.
        JSONObject tencentInfo = (JSONObject) arg0;
        try {
            int gender;
            ComicInfo loginInfo = AppHolder.getSession();
            loginInfo.setAuthor(owner.tencent.getOpenId());
            loginInfo.setStatus(tencentInfo.getString("nickname"));
            loginInfo.setCategory(tencentInfo.getString("figureurl_qq_2"));
            // QQ reports the gender as text: "男" is male (1), anything else is 2
            String genderQQ = tencentInfo.getString("gender");
            if (genderQQ.equals("\u7537")) {
                gender = 1;
            } else {
                gender = 2;
            }
            loginInfo.setReadCount(gender);
            loginInfo.setCover(owner.tencent.getAccessToken());
            loginInfo.setDescription(tencentInfo.getString("province"));
            // Set to 1 here; the WeChat path sets 2 and the reset-password flow sets 5.
            loginInfo.setChapterIndex(1);
            owner.requestLogin();
        } catch (JSONException e) {
            if (owner.loginCallback != null) {
                owner.loginCallback.showError(-1, arg0.toString());
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
        if (owner.loginCallback != null) {
            owner.loginCallback.reset();
        }
    }
}
