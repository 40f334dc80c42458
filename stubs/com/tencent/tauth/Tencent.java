// Stand-in for the Tencent QQ SDK's Tencent (not served). QQ sign-in is not rebuilt: the session is never valid
// and login answers with an error, as when the service is out of reach.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return false;
    }

    /** Starts sign-in; returns 0 when started. */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) listener.onError(new UiError(-1, "QQ sign-in is not available", null));
        return 0;
    }

    public void logout(Context context) {
        token.openId = null;
        token.accessToken = null;
    }

    public QQToken getQQToken() {
        return token;
    }

    public String getOpenId() {
        return token.openId;
    }

    public String getAccessToken() {
        return token.accessToken;
    }
}
