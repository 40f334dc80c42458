// Stand-in for the Tencent QQ SDK's UserInfo (not served). The QQ API is not rebuilt: a profile request answers
// with an error, as when the service is out of reach.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        if (listener != null) listener.onError(new UiError(-1, "QQ API is not available", null));
    }
}
