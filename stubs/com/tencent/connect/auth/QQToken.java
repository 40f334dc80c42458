// Stand-in for the Tencent QQ SDK's QQToken (not served): the signed-in app's open id and access token.
package com.tencent.connect.auth;

public class QQToken {
    public final String appId;
    public String openId;
    public String accessToken;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
