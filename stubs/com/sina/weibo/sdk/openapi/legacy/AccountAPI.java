// Stand-in for the Sina Weibo SDK's AccountAPI (not served). The open API is not rebuilt: a call answers with an
// error, as when the service is out of reach.
package com.sina.weibo.sdk.openapi.legacy;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class AccountAPI {
    public AccountAPI(Context context, String appKey, Oauth2AccessToken token) {
    }

    /** Ends the signed-in session. */
    public void endSession(RequestListener listener) {
        if (listener != null) listener.onWeiboException(new WeiboException("Weibo API is not available"));
    }
}
