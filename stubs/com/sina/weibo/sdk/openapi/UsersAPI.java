// Stand-in for the Sina Weibo SDK's UsersAPI (not served). The open API is not rebuilt: a call answers with an
// error, as when the service is out of reach.
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {
    public UsersAPI(Context context, String appKey, Oauth2AccessToken token) {
    }

    /** Asks for the profile of user uid. */
    public void show(long uid, RequestListener listener) {
        if (listener != null) listener.onWeiboException(new WeiboException("Weibo API is not available"));
    }
}
