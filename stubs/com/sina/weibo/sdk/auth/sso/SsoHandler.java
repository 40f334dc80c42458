// Stand-in for the Sina Weibo SDK's SsoHandler (not served). Weibo sign-in is not rebuilt: authorize answers with
// an error, as when the service is out of reach.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        if (listener != null) listener.onWeiboException(new WeiboException("Weibo sign-in is not available"));
    }

    /** Takes the sign-in activity's result; the stand-in starts none. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
